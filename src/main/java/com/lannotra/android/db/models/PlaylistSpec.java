/*
 * Annotated description of the playlists table: a title column and a string primary key stored as
 * _id, with noRowIdAlias set.
 */
package com.lannotra.android.db.models;

import com.yahoo.squidb.annotations.ColumnSpec;
import com.yahoo.squidb.annotations.PrimaryKey;
import com.yahoo.squidb.annotations.TableModelSpec;

@TableModelSpec(className="Playlist", tableName="playlists", noRowIdAlias=true)
public class PlaylistSpec {
    @ColumnSpec(name="title")
    String title;

    @PrimaryKey
    @ColumnSpec(name="_id")
    String playlistId;
}
