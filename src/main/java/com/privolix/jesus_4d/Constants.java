package com.privolix.jesus_4d;

/**
 * A set of constants that apply to more than one part of the program
 *
 */
public class Constants
{
    /** How many bytes per float. */
    public static final int BYTES_PER_FLOAT = 4;

    /** How many bytes per short. */
    public static final int BYTES_PER_SHORT = 2;
}
