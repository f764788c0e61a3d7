package entity;

/**
 * The colour and effect a colour screen last set on its lamp (not stored).
 */
public class ColorState {
    public int red;
    public int green;
    public int blue;
    public int effect;
    public int speed;
}
