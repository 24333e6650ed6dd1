/*
 * Row model for the playlists table, whose three columns are rowid, title and the string primary
 * key _id; instances read and write column values through the TableModel get and set calls. The
 * static setup runs in textual order: PROPERTIES starts empty, TABLE takes that array, the static
 * blocks fill it and set the rowid property, and defaultValues is built last from a fresh
 * instance. The cursor and map constructors copy values into a new, otherwise blank instance.
 */
package com.lannotra.android.db.models;

import com.yahoo.squidb.data.SquidCursor;
import com.yahoo.squidb.data.TableModel;
import com.yahoo.squidb.data.ValuesStorage;
import com.yahoo.squidb.sql.Property;
import com.yahoo.squidb.sql.Property.LongProperty;
import com.yahoo.squidb.sql.Property.StringProperty;
import com.yahoo.squidb.sql.Table;
import com.yahoo.squidb.sql.TableModelName;

import java.util.Map;

public class Playlist extends TableModel {
    @Override
    public LongProperty getRowIdProperty() {
        return ROWID;
    }

    @Override
    public ValuesStorage getDefaultValues() {
        return defaultValues;
    }

    /**
     * Sized for exactly three columns. The slots stay null until the static block below fills
     * them, so TABLE holds an array that is completed only after TABLE itself is built.
     */
    public static final Property<?>[] PROPERTIES =  new Property<?>[3];

    public static final Table TABLE = new Table(Playlist.class, PROPERTIES, "playlists");

    public static final TableModelName TABLE_MODEL_NAME = new TableModelName(Playlist.class, TABLE.getName());
    public static final LongProperty ROWID = new LongProperty(TABLE_MODEL_NAME, "rowid");

    static {
        TABLE.setRowIdProperty(ROWID);
    }

    public static final StringProperty TITLE = new StringProperty(TABLE_MODEL_NAME, "title");
    
    /**
     * The playlist id string is the declared primary key, stored in a column named _id.
     */
    public static final StringProperty PLAYLIST_ID = new StringProperty(TABLE_MODEL_NAME, "_id", "PRIMARY KEY");
    static {
        // The order here is the column order used wherever PROPERTIES is passed, such as the
        // one-argument map constructor.
        PROPERTIES[0] = ROWID;
        PROPERTIES[1] = TITLE;
        PROPERTIES[2] = PLAYLIST_ID;
    }

    /**
     * Static initialisers run top to bottom, so this blank instance is made only after TABLE,
     * ROWID and the filled PROPERTIES exist.
     */
    protected static final ValuesStorage defaultValues = new Playlist().newValuesStorage();

    public Playlist() {
        super();
    }

    public Playlist(SquidCursor<Playlist> cursor) {
        this();
        readPropertiesFromCursor(cursor);
    }

    public Playlist(Map<String, Object> values) {
        this(values, PROPERTIES);
    }

    /**
     * Only the listed properties are read from the map; the one-argument form passes all three.
     */
    public Playlist(Map<String, Object> values, Property<?>... withProperties) {
        this();
        readPropertiesFromMap(values, withProperties);
    }

    @Override
    public Playlist clone() {
        return (Playlist) super.clone();
    }

    @Override
    public long getRowId() {
        return super.getRowId();
    }

    @Override
    public Playlist setRowId(long rowid) {
        super.setRowId(rowid);
        return this;
    }

    public String getTitle() {
        return get(TITLE);
    }

    public Playlist setTitle(String toSet) {
        set(TITLE, toSet);
        return this;
    }
    public String getPlaylistId() {
        return get(PLAYLIST_ID);
    }

    public Playlist setPlaylistId(String toSet) {
        set(PLAYLIST_ID, toSet);
        return this;
    }
}
