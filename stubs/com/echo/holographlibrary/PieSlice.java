/* Stand-in for the holograph library's pie slice (obfuscated fields): c is its colour, e its value. */
package com.echo.holographlibrary;

public class PieSlice {
    public int c;
    public float e;
}
