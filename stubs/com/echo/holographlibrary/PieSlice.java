/* Stand-in for the holograph library's pie slice: its colour and its value. */
package com.echo.holographlibrary;

public class PieSlice {
    int color;
    float value;

    public void setColor(int color) {
        this.color = color;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
