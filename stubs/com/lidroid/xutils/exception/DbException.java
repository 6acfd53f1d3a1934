/*
 * Stand-in for xUtils' DbException, which no registry serves here.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
