package com.wellavel.ehub.entity;

import com.wellavel.ehub.interfaces.IProcessable;
import com.wellavel.ehub.util.HashUtils;

import java.lang.reflect.Field;

/**
 * Abstract base class for entities; builds a hash code from the declared fields via reflection.
 */
public abstract class BaseEntity implements IProcessable
{
    /**
     * Hashes each declared field's name followed by its value, so a change to any included field
     * changes the hash.
     */
    @Override
    public String getHashCode()
    {
        final StringBuilder output = new StringBuilder();
        // getDeclaredFields covers only this class's own fields, not inherited ones, and the JVM
        // does not fix their order.
        final Field[] fields = this.getClass().getDeclaredFields();
        // We need to make sure we are not including the "Creator" field
        // when trying to generate our hash code
        for (Field field : fields)
        {
            try
            {
                // Skips the Parcelable CREATOR field, whose value would otherwise be folded into
                // the hash.
                if (field.getName().equalsIgnoreCase("creator"))
                {
                    continue;
                }

                field.setAccessible(true);
                output.append(field.getName());
                output.append(field.get(this));
            }
            catch (IllegalAccessException e)
            {
                // A field that cannot be read is left out and the loop goes on.
                e.printStackTrace();
            }
        }
        return HashUtils.computeWeakHash(output.toString());
    }
}
