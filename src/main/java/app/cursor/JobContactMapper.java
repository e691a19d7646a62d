/*
 * Turns every row of a database cursor into a list of job contacts. It walks from the first row to
 * the end and leaves the cursor after its last row.
 */
package app.cursor;

import android.database.Cursor;

import com.wellavel.ehub.entity.JobContact;

import java.util.ArrayList;
import java.util.List;

public class JobContactMapper {
    /**
     * @param c The cursor to map from.
     * @return The job contacts for the cursor.
     */
    public static List<JobContact> fromCursor(Cursor c){
        List<JobContact> contacts = new ArrayList<>(c.getCount());
        c.moveToFirst();
        c.moveToFirst();

        // On an empty cursor the move to first fails and the cursor already counts as after last,
        // so the loop is skipped and an empty list comes back.
        while (!c.isAfterLast()) {
            JobContact contact = new JobContact();
            contact.setJobNumber(c.getString(c.getColumnIndex("jobNumber")));
            contact.setEmailAddress(c.getString(c.getColumnIndex("emailAddress")));
            contact.setName(c.getString(c.getColumnIndex("contactName")));
            contact.setPhone(c.getString(c.getColumnIndex("contactPhone")));
            contact.setPhoneExtension(c.getString(c.getColumnIndex("contactPhoneExtension")));
            contact.setRole(c.getString(c.getColumnIndex("contactRole")));
            // Any positive stored value marks a primary contact, and zero or negative does not.
            contact.setPrimaryContact(c.getInt(c.getColumnIndex("isPrimaryContact")) > 0);
            contacts.add(contact);

            c.moveToNext();
        }

        return contacts;
    }
}
