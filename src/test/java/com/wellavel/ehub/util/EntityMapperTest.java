/*
 * Checks EntityMapper.getAllEntities, which builds one entity for each cursor row by matching the
 * cursor's columns to the column annotations on the entity class.
 */
package com.wellavel.ehub.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.MatrixCursor;

import com.wellavel.ehub.entity.JobInstruction;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntityMapperTest {

    @Test
    public void mapsEachRowThroughTheColumnAnnotations() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "description", "id", "jobNumber", "title"});
        cursor.addRow(new Object[]{1, "Front door", "7", "J-100", "Keys"});
        // A null in the cursor stays null on the entity.
        cursor.addRow(new Object[]{2, null, "8", "J-200", "Alarm"});

        // One entity per row, in cursor order.
        List<JobInstruction> instructions = EntityMapper.getAllEntities(cursor, JobInstruction.class);

        assertEquals(2, instructions.size());
        assertEquals("7", instructions.get(0).getId());
        assertEquals("Front door", instructions.get(0).getDescription());
        assertEquals("J-200", instructions.get(1).getJobNumber());
        assertEquals("Alarm", instructions.get(1).getTitle());
        assertNull(instructions.get(1).getDescription());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aProjectionWithoutAnAnnotatedColumnIsRejected() {
        // The description column that JobInstruction maps is left out, and the mapper throws
        // instead of leaving that field empty.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "id", "jobNumber", "title"});
        cursor.addRow(new Object[]{1, "7", "J-100", "Keys"});

        EntityMapper.getAllEntities(cursor, JobInstruction.class);
    }
}
