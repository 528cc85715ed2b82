package ru.dalnoto.domofons.model;

/**
 * One manufacturer of the list asset: its position, name, icon drawable id and description asset.
 */
public class Manufacturer {
    private int id;
    private String name;
    private int drawableId;
    private String file;

    public Manufacturer(int id, String name, int drawableId, String file) {
        this.id = id;
        this.name = name;
        this.drawableId = drawableId;
        this.file = file;
    }

    public String getName() { return name; }

    public int getDrawableId() { return drawableId; }

    public String getFile() { return file; }
}
