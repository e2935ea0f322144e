package com.ibm.ccd.common.db;

/**
 * Raised when the database connection pool cannot be set up, filled or closed.
 */
public class DbPoolException extends Exception
{
    public DbPoolException(String message)
    {
        super(message);
    }

    public DbPoolException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
