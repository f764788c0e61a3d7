package entity;

/**
 * A colour saved from the colour picker, one row of COLOR_LIBRARY.
 */
public class ColorLibrary {
    public Long id;
    public String colorName;
    public int color;

    public ColorLibrary() {
    }

    public ColorLibrary(Long id, String colorName, int color) {
        this.id = id;
        this.colorName = colorName;
        this.color = color;
    }
}
