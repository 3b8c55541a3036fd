/*
 * Declares one compile-time int constant, app_name, and an empty public constructor.
 */
package uk.co.senab.photoview;

public final class R$string
{

    public static final int app_name = 0x7f09006f;

    public R$string()
    {
    }
}
