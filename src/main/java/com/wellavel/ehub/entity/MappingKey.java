/*
 * Plain holder for a mapping key, its database name and an int id, filled and read only through
 * setters and getters.
 */
package com.wellavel.ehub.entity;

public class MappingKey
{

    public String getDatabaseName()
    {
        return databaseName;
    }

    public int getId()
    {
        return id;
    }

    public String getMappingKey()
    {
        return mappingKey;
    }

    public void setDatabaseName(String databaseName)
    {
        this.databaseName = databaseName;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setMappingKey(String mappingKey)
    {
        this.mappingKey = mappingKey;
    }

    /**
     * Returns only mappingKey, so string conversion shows the key alone and gives null when no key
     * has been set.
     */
    @Override
    public String toString()
    {
        return mappingKey;
    }

    private String databaseName;
    private int id;
    private String mappingKey;
}
