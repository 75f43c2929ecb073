/*
 * ORM entity for an artist. It holds scalar columns plus two values stored as strings and
 * converted on demand. tracks_json becomes the tracks list when deserialise is called.
 * related_artist_ids_string holds related artist ids joined by commas: onPostLoad splits it after
 * loading, and onPrePersist joins it again before insert or update. The performances relation,
 * mapped by artist_id, feeds guessIfHeadliner.
 */
package com.briterio.performers.model.database.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.orm.annotation.Column;
import co.selrania.android.orm.annotation.Entity;
import co.selrania.android.orm.annotation.OneToMany;
import co.selrania.android.orm.annotation.PostLoad;
import co.selrania.android.orm.annotation.PrePersist;
import co.selrania.android.orm.annotation.PreUpdate;
import co.selrania.android.orm.annotation.PrimaryKey;
import co.selrania.android.orm.base.BaseEntity;
import co.selrania.android.orm.type.ImageSet;

import com.briterio.base.model.model.MusicTrack;
import com.briterio.performers.model.database.repository.ArtistRepository;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

@Entity(repositoryClass = ArtistRepository.class)
public class Artist implements BaseEntity
{
	@Column @PrimaryKey
	public int id;

	@Column
	public boolean show_in_intake = true;

	@Column @Nullable
	public String name;

	@Column @Nullable
	public String website;

	@Column @Nullable
	public String facebook;

	@Column @Nullable
	public String instagram;

	@Column @Nullable
	public String twitter;

	@Column @Nullable
	public String spotify_artist_id;

	@Column @Nullable
	public String deezer_artist_id;

	@Column @Nullable
	public String soundcloud_uri;

	public String modified_at = "";
	public String deleted_at;

	@Column @Nullable
	public ImageSet lineup_image;

	@Column @Nullable
	public String biography;

	@Column @Nullable
	public String tracks_json;

	/**
	 * Not a column; only deserialise fills it from tracks_json.
	 */
	public @Nullable List<MusicTrack> tracks;

	/**
	 * Not a column; it is mirrored to related_artist_ids_string by the load and persist hooks
	 * below.
	 */
	public @Nullable List<Integer> related_artists;

	// Loaded relations
	public @Nullable @OneToMany(mappedBy = "artist_id") List<Performance> performances;

	@Override
	public @NonNull String getId()
	{
		return String.valueOf(id);
	}

	/**
	 * Call after tracks_json is loaded. A null, empty or "[]" value yields an empty Vector, so
	 * tracks is non-null after this call.
	 */
	public void deserialise(@NonNull Gson gson)
	{
		if(!TextUtils.isEmpty(tracks_json) && !TextUtils.equals("[]", tracks_json))
		{
			tracks = gson.fromJson(tracks_json, new TypeToken<List<MusicTrack>>() {}.getType());
		}
		else
		{
			tracks = new Vector<>();
		}
	}

    @Column @Nullable
    private String related_artist_ids_string;

    @PostLoad
    public void onPostLoad()
    {
        // A null or empty string leaves related_artists as it was. Otherwise "3,17" becomes [3,
        // 17]. Integer.parseInt throws on any non-numeric token, including an empty one from a
        // trailing comma.
        if(!TextUtils.isEmpty(related_artist_ids_string))
        {
            related_artists = new ArrayList<>();
            String[] tokens = related_artist_ids_string.split(",");
            for (String token : tokens)
            {
                related_artists.add(Integer.parseInt(token));
            }
        }
    }


    @PrePersist @PreUpdate
    public void onPrePersist()
    {
        // A null or empty list leaves the stored string unchanged. The list [3, 17] is written as
        // "3,17", with a comma only between entries.
        if(related_artists != null && !related_artists.isEmpty())
        {
            related_artist_ids_string = "";
            for(int i=0; i < related_artists.size(); i++)
            {
                related_artist_ids_string += String.valueOf(related_artists.get(i));
                if(i != related_artists.size() - 1)
                {
                    related_artist_ids_string += ",";
                }
            }
        }
    }

    /**
     * Hacky bit to guess if an artist is a headliner or not.
     */
    public boolean guessIfHeadliner()
    {
        // Returns true as soon as any loaded performance has priority 5 or lower; priorities 8 and
        // 4, for example, give true. It returns false when performances is null, when none
        // qualify, or when iteration throws.
        try
        {
            if (performances != null)
            {
                for (Performance p : performances)
                {
                    if (p.priority <= 5)
                        return true;
                }
                return false;
            }
        } catch(Exception e){}
        return false;
    }

}
