/*
 * The constructor finds the views and sets up the VideoView so every video it prepares loops
 * silently; onBind fills the texts, avatar and picture and decides whether the video view shows.
 * Playback is driven from outside: start loads and plays the bound card's video only when isVideo
 * holds, and stop always stops playback. mCard is shared by onBind, isVideo, start and onClick, so
 * all three act on the last bound card.
 */
package com.briterio.feed.viewholder;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import co.selrania.android.application.util.ScreenUtils;

import com.briterio.cards.model.database.entity.Card;
import com.briterio.feed.R;
import com.squareup.picasso.Picasso;

/**
 * Instagram post: avatar and title, the picture at the post's aspect ratio (height / width), likes
 * and caption. A video post plays, muted and looping, while the card is on screen.
 */
public class InstagramCardViewHolder extends CardViewHolder implements View.OnClickListener {

    Card mCard;

    View rootView;
    ImageView imgAvatar;
    ImageView imgImage;
    VideoView videoView;
    TextView txtTitle;
    TextView txtBody;
    TextView txtLikes;

    public InstagramCardViewHolder(@NonNull View itemView) {
        super(itemView);

        this.rootView = ButterKnife.findById(itemView, android.R.id.content);
        this.imgAvatar = ButterKnife.findById(itemView, R.id.img_avatar);
        this.imgImage = ButterKnife.findById(itemView, R.id.img_image);
        this.videoView = ButterKnife.findById(itemView, R.id.video_view);
        this.txtTitle = ButterKnife.findById(itemView, R.id.txt_title);
        this.txtBody = ButterKnife.findById(itemView, R.id.txt_body);
        this.txtLikes = ButterKnife.findById(itemView, R.id.txt_likes);

        rootView.setOnClickListener(this);
        // Runs each time a video is prepared, so every URI set in start loops with the volume at
        // zero on both channels.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.setVolume(0f, 0f);
            }
        });
    }

    public static @NonNull
    InstagramCardViewHolder from(@NonNull ViewGroup parent) {
        return new InstagramCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_card_instagram, parent, false));
    }

    @Override
    public void onBind(@NonNull Card card) {
        Context context = itemView.getContext();
        mCard = card;

        txtTitle.setText(card.title);
        txtBody.setText(card.body);
        // getQuantityString picks the plural form from the count and formats the same count into
        // it: 1 gets the singular form, 250 the plural one.
        txtLikes.setText(context.getResources().getQuantityString(R.plurals.card_instagram_likes, card.instagram_likes, card.instagram_likes));

        // Cancels a pending avatar load from the previous card; without an avatar URL the
        // Instagram icon stands in.
        Picasso.with(context).cancelRequest(imgAvatar);
        if (!TextUtils.isEmpty(card.avatar)) {
            Picasso.with(context).load(card.avatar).into(imgAvatar);
        } else {
            imgAvatar.setImageResource(R.drawable.img_action_instagram);
        }

        // The card is as wide as the screen less its margins; the picture keeps the post's ratio.
        int width = ScreenUtils.getWidthPx(context) - 2 * context.getResources().getDimensionPixelSize(R.dimen.feed_card_margin);
        imgImage.getLayoutParams().height = (int) (width * card.instagram_aspectratio);
        // Changing the layout params alone does not trigger a new layout pass; this applies the
        // new height.
        imgImage.requestLayout();

        Picasso.with(context).cancelRequest(imgImage);
        if (!TextUtils.isEmpty(card.card_image)) {
            Picasso.with(context).load(card.card_image).into(imgImage);
        } else {
            // Clears the old picture, so a recycled holder without an image URL does not show the
            // previous post.
            imgImage.setImageDrawable(null);
        }

        // Only the visibility is set here; the video itself is loaded in start.
        videoView.setVisibility(isVideo() ? View.VISIBLE : View.GONE);
    }

    private boolean isVideo() {
        // Needs a bound card, the video type and a non-empty video URI; a video post without a URI
        // shows only its picture.
        return mCard != null && Card.INSTAGRAM_TYPE_VIDEO.equals(mCard.instagram_type)
                && !TextUtils.isEmpty(mCard.instagram_video_uri);
    }

    @Override
    public void start() {
        if (isVideo()) {
            // The URI is set again on each start, because stop releases the player; a video
            // restarted after stop plays from the beginning.
            videoView.setVideoURI(Uri.parse(mCard.instagram_video_uri));
            videoView.start();
        }
    }

    @Override
    public void stop() {
        // Called for every card, video or not; it stops and releases the player, so only a later
        // start can play again.
        videoView.stopPlayback();
    }

    @Override
    public void onClick(View v) {
        trackOnClick();

        openUri(v.getContext(), mCard);
    }

}
