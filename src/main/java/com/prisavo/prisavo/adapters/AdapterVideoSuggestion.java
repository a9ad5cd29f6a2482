/*
 * Shows a list of video suggestions as RecyclerView rows. It lets the signed-in user like,
 * dislike, view, comment on, save, report, download or delete each video through Firebase Realtime
 * Database and Storage. onBindViewHolder fills a row from its ModelVideoSuggestion and attaches
 * live listeners that keep the like, dislike, view and comment counts and the button states
 * current. It stores those listeners in the HolderVideo and removes them when the row is bound
 * again, and click handlers only write to the database while the live listeners redraw the row.
 * Opening a profile, commenting and the options menu first run a one-shot query of the owner's
 * BlockedUsers list and stop with a toast if the current user is in it. The owner's Delete option
 * chains methods that clear the video's counters, storage files, Videos entry, saved copies and
 * notifications.
 */
package com.prisavo.prisavo.adapters;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.prisavo.prisavo.AddVideoActivity;
import com.prisavo.prisavo.R;
import com.prisavo.prisavo.ThereProfileActivity;
import com.prisavo.prisavo.VideoDetailActivity;
import com.prisavo.prisavo.VideoFullActivity;
import com.prisavo.prisavo.VideoLikeByActivity;
import com.prisavo.prisavo.constannts.ConstantForHelpVideo;
import com.prisavo.prisavo.constannts.ConstantsForReport;
import com.prisavo.prisavo.models.ModelVideoSuggestion;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

/**
 * Adapter over a list the caller passes in and keeps; the list is stored as given, so the caller
 * must notify the adapter after changing it, and the positions handed to the menu actions index
 * into this same list.
 */
public class AdapterVideoSuggestion extends RecyclerView.Adapter<AdapterVideoSuggestion.HolderVideo> {



    //context
    final Context context;

    //users
    FirebaseAuth firebaseAuth;
    /**
     * Refreshed from FirebaseAuth on every bind; the three block-check methods read its uid, and
     * they are only reached from click handlers on rows that have already been bound.
     */
    FirebaseUser firebaseUser;
    /**
     * Uid of the user signed in when the adapter was built; it is not refreshed, and every like,
     * dislike, view, save, help, report and notification write in this adapter uses it.
     */
    String myUid;

    /**
     * One entry per row; getItemCount returns its size and the menu actions read entries from it
     * by position.
     */
    private final ArrayList<ModelVideoSuggestion> videoList;

    public AdapterVideoSuggestion(Context context, ArrayList<ModelVideoSuggestion> videoList) {
        // requireNonNull throws NullPointerException when nobody is signed in, so the adapter may
        // only be created after sign-in.
        myUid = Objects.requireNonNull(FirebaseAuth.getInstance().getCurrentUser()).getUid();
        this.context = context;
        this.videoList = videoList;
    }

    @NonNull
    @Override
    public HolderVideo onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the row gets layout params that fit it.
        View view = LayoutInflater.from(context).inflate(R.layout.row_video_suggestion, parent, false);
        return new HolderVideo(view);
    }

    /**
     * Binds one row in a fixed order: drop the listeners of the previously bound video, fill text
     * and images from the model, start the live counters, then set every click handler with values
     * captured for this position.
     */
    @SuppressLint({"SetTextI18n", "NonConstantResourceId"})
    @Override
    public void onBindViewHolder(@NonNull HolderVideo holder, int position) {
        // A recycled row still hears the video it showed before; stop that before binding this one.
        for (ValueEventListener listener : holder.listeners.keySet()) {
            holder.listeners.get(listener).removeEventListener(listener);
        }
        // Clearing leaves the map holding only the listeners attached for this bind, so later
        // rebinds detach exactly those and the map does not grow as rows are recycled.
        holder.listeners.clear();

        //get data
        ModelVideoSuggestion modelVideo = videoList.get(position);
        // vId is the child key under Video_Likes, Video_DisLikes, Video_Views and Videos_Comments,
        // and the value matched against the vId field of Videos entries on delete.
        String videoId = modelVideo.getvId();
        String uName = modelVideo.getuName();
        String uDp = modelVideo.getuDp();
        String videoUid = modelVideo.getUid();
        final String videoTitle = modelVideo.getTitle();
        final String videoLocation = modelVideo.getpLocation();
        String videoTime = modelVideo.getTimestamp();
        String vUrl = modelVideo.getVideoUrl();
        String vImage = modelVideo.getVcImage();
        String vComments = modelVideo.getvComments();

        // Points the VideoView at this video's URL before the code below decides whether the
        // VideoView or the cover image is shown.
        setVideoUrl(modelVideo,holder);

        String description = modelVideo.getDescription();
        // The comment clicks act only on the exact values "on" and "off"; any other value makes
        // those clicks do nothing.
        String oncomments = modelVideo.getvCommsOnOff();
        // The download click acts only on "everyone" and "noOne"; any other value makes it do
        // nothing.
        String downloadable = modelVideo.getWhoCanDownload();

        //convert timestamp to dd/MM/yyyy hh:mm a
        Calendar calendar = Calendar.getInstance();
        // The timestamp string must be epoch milliseconds. A non-numeric value makes parseLong
        // throw and the row fails to bind. In the pattern, hh is the 1-12 hour, so 12:30 PM shows
        // as "12:30 PM".
        calendar.setTimeInMillis(Long.parseLong(videoTime));
        // DateFormat.format uses the device's default locale, so the AM/PM marker follows that
        // locale.
        String videoTimes = DateFormat.format("dd/MM/yyyy hh:mm a",  calendar).toString();

        //set data
        holder.uNameTv.setText(uName);
        holder.gpsTv.setText(videoLocation);
        holder.timeTv.setText(videoTimes);
        // Shows the count stored in the model until nrComments' listener delivers the live count
        // and overwrites this text.
        holder.pCommentsTv.setText(vComments + " comments");

        //video likes, comments, dislikes and views
        nrLikes(holder, videoId);
        isLiked(holder, videoId);
        nrComments(holder, videoId);
        nrDisLikes(holder,videoId);
        isDisLiked(holder,videoId);
        nrViews(holder, videoId);
        isViewed(holder, videoId);


        //handle click , like button click
        holder.likeBtn.setOnClickListener(v -> {

            // isLiked sets this tag: "like" means the current user has no entry under
            // Video_Likes/videoId. The click only writes, and the icon and count change once the
            // live listeners see the write.
            if (holder.likeBtn.getTag().equals("like")){
                //if not liked, like it and remove any dislike
                FirebaseDatabase.getInstance().getReference().child("Video_Likes").child(videoId).child(myUid).setValue(true);
                // Liking also clears this user's dislike, so the two choices do not stay set
                // together from this row.
                FirebaseDatabase.getInstance().getReference().child("Video_DisLikes").child(videoId).child(myUid).removeValue();

                // Liking one's own video sends no notification.
                if (!videoUid.equals(myUid))
                {
                    addToHisNotifications(""+videoUid, ""+videoId, "Liked your video");
                }

            }

            else {
                //if liked already unlike it, also remove the like notification
                deleteGivenVideoLikeNotification(videoId,videoUid);
                // Unliking first removes the notifications this user sent the owner about this
                // video, then the like entry itself.
                FirebaseDatabase.getInstance().getReference().child("Video_Likes").child(videoId).child(myUid).removeValue();
            }
        });

        //handle click , Dislike button click
        holder.dislikeBtn.setOnClickListener(v -> {

            // isDisLiked sets "Dislike" when this user has no entry under Video_DisLikes/videoId.
            // The comparison is case-sensitive and uses a capital D, unlike the lowercase like
            // tags.
            if (holder.dislikeBtn.getTag().equals("Dislike")){
                //if not disliked, dislike it and remove any like and its notification
                FirebaseDatabase.getInstance().getReference().child("Video_DisLikes").child(videoId).child(myUid).setValue(true);
                // Disliking withdraws any like, so the like notification sent to the owner is
                // removed along with it.
                deleteGivenVideoLikeNotification(videoId,videoUid);
                FirebaseDatabase.getInstance().getReference().child("Video_Likes").child(videoId).child(myUid).removeValue();
            }

            else {
                //if disliked already, remove the dislike
                FirebaseDatabase.getInstance().getReference().child("Video_DisLikes").child(videoId).child(myUid).removeValue();
            }

        });

        // Tapping the likes label, like tapping the pLikesTv count, opens the list of users who
        // liked this video.
        holder.likes.setOnClickListener(v -> {

            //start VideoLikeByActivity
            Intent intent = new Intent(context, VideoLikeByActivity.class);
            // VideoLikeByActivity receives the video through the "videoId" extra.
            intent.putExtra("videoId", videoId);
            context.startActivity(intent);
        });

        // get current user
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        firebaseAuth = FirebaseAuth.getInstance();
        //set video details
        try{
            // Picasso loads asynchronously and shows ic_user_visible until the picture arrives.
            // The catch sets the same drawable if building the request throws.
            Picasso.get().load(uDp)
                    .placeholder(R.drawable.ic_user_visible)
                    .into(holder.uPictureIv);
        }
        catch (Exception e){
            holder.uPictureIv.setImageResource(R.drawable.ic_user_visible);
        }
        // equals is called on the title, so the model must supply a non-null value. An empty title
        // hides both the title and the view-more link.
        if (videoTitle.equals("")) {
            //title is empty
            holder.pTitleTv.setVisibility(View.GONE);
            holder.viewMoreTv.setVisibility(View.GONE);
        }
        else {
            holder.pTitleTv.setVisibility(View.VISIBLE);
            holder.pTitleTv.setText(videoTitle);
        }
        // This check runs after the title check, so its setting of viewMoreTv is the one that
        // stays. A blank title with description "x" still shows viewMoreTv, while a titled video
        // with a blank description hides it.
        if (description.equals(""))
        {
            holder.descriptionTv.setVisibility(View.GONE);
            holder.viewMoreTv.setVisibility(View.GONE);
        }
        else {
            holder.descriptionTv.setVisibility(View.VISIBLE);
            holder.descriptionTv.setText(description);
            holder.viewMoreTv.setVisibility(View.VISIBLE);
        }
        // gpsTv's text was already set from the model; this only decides whether it is shown.
        if (videoLocation.equals("")){
            //location is empty
            holder.gpsTv.setVisibility(View.GONE);
        }
        else {
            holder.gpsTv.setVisibility(View.VISIBLE);
        }

        // "noImage" is the stored value for a video without a cover; any other value is passed to
        // Picasso as an image URL.
        if (vImage.equals("noImage")){
            //hide imageview
            holder.pImageIv.setVisibility(View.GONE);
        }
        else {
            //show imageview
            holder.pImageIv.setVisibility(View.VISIBLE);
            try{
                // ic_refresh_new shows while the cover loads, and also replaces it if building the
                // request throws.
                Picasso.get().load(vImage)
                        .placeholder(R.drawable.ic_refresh_new)
                        .into(holder.pImageIv);
            }
            catch (Exception e){
                holder.pImageIv.setImageResource(R.drawable.ic_refresh_new);
            }
        }

        // The same value decides which view acts as the thumbnail. Without a cover, the VideoView
        // is shown with playBtn; with a cover, the image is shown with playBtntwo and the
        // VideoView is hidden. Either way, a tap opens VideoDetailActivity.
        if (vImage.equals("noImage")){
            //hide imageview
            //show videoview
            holder.videoView.setVisibility(View.VISIBLE);
            holder.playBtn.setVisibility(View.VISIBLE);
            holder.playBtntwo.setVisibility(View.GONE);
            holder.pImageIv.setVisibility(View.GONE);

            //set on click to open the video details
            holder.videoView.setOnClickListener(v -> {
                Intent intent = new Intent(context, VideoDetailActivity.class);
                intent.putExtra("videoId", videoId);
                context.startActivity(intent);
                // Runs after the detail screen is started and records a view only if isViewed has
                // tagged this user as not yet having viewed the video.
                checkIsViewGiven(holder,videoId);
                Toast.makeText(context, "For full screen, rotate your screen..", Toast.LENGTH_SHORT).show();
            });
        }
        else {
            //hide videoview
            //show imageview
            holder.videoView.setVisibility(View.GONE);
            holder.pImageIv.setVisibility(View.VISIBLE);
            holder.playBtn.setVisibility(View.GONE);
            holder.playBtntwo.setVisibility(View.VISIBLE);

            //set on click to open the video details
            holder.pImageIv.setOnClickListener(v -> {
                Intent intent = new Intent(context, VideoDetailActivity.class);
                intent.putExtra("videoId", videoId);
                context.startActivity(intent);
                checkIsViewGiven(holder, videoId);
                Toast.makeText(context, "For full screen, rotate your screen..", Toast.LENGTH_SHORT).show();
            });
        }

        // viewMoreTv opens the same detail screen as the thumbnail, but without recording a view.
        holder.viewMoreTv.setOnClickListener(v -> {

            //start VideoDetailActivity
            Intent intent = new Intent(context, VideoDetailActivity.class);
            intent.putExtra("videoId", videoId);
            context.startActivity(intent);
        });

        //visit user profile
        holder.profileLayout.setOnClickListener(v -> {
            //only open other users' profiles
            if (!videoUid.equals(myUid)) {
                // Tapping the header of one's own video does nothing. For other users, checkBlock
                // decides whether ThereProfileActivity opens.
                checkBlock(videoUid);
            }
        });

        //handle button clicks
        holder.moreBtn.setOnClickListener(v -> {
            // position is captured at bind time and later used to read videoList. The menu actions
            // assume the list still holds this video at that index.
            checkBlockForMoreButton(holder.moreBtn, videoUid, myUid, videoId, vUrl, vImage, position);
        });

        holder.downloadFab.setOnClickListener(v -> {
            downloadVideo(modelVideo);
        });

        holder.commentBtn.setOnClickListener(v -> {
            // "on" goes through the block check and then opens VideoFullActivity; "off" only shows
            // a toast.
            if (oncomments.equals("on")) {
                //allow comments
                //start VideoFullActivity
                checkBlockForComment(videoUid, videoId);

            }
            else if (oncomments.equals("off")) {
                Toast.makeText(context, "Video comments are off, you cannot comment this video.", Toast.LENGTH_SHORT).show();
            }
        });

        // The comment count text opens comments under the same rules as the comment button.
        holder.pCommentsTv.setOnClickListener(v -> {
            if (oncomments.equals("on")) {
                //allow comments
                //start VideoFullActivity
                checkBlockForComment(videoUid, videoId);

            }
            else if (oncomments.equals("off")) {
                Toast.makeText(context, "Video comments are off, you cannot comment this video.", Toast.LENGTH_SHORT).show();
            }
        });

        // The like count opens the same liker list as the likes label.
        holder.pLikesTv.setOnClickListener(v -> {

            //start VideoLikeByActivity
            Intent intent = new Intent(context, VideoLikeByActivity.class);
            intent.putExtra("videoId", videoId);
            context.startActivity(intent);
        });

        holder.downloadFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact value "everyone" queues a download; "noOne" shows a toast.
                if (downloadable.equals("everyone")) {
                    downloadVideo(modelVideo);
                }
                else if (downloadable.equals("noOne")) {
                    Toast.makeText(context, "Can't download this video.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * One-shot query of Users/<videoUid>/BlockedUsers for entries whose uid field equals the
     * current user. Any match means the owner blocked this user, and the profile is not opened. A
     * cancelled read runs the empty onCancelled, so nothing opens.
     */
    private void checkBlock(String videoUid) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Users");
        // firebaseUser comes from the most recent onBindViewHolder call.
        ref.child(videoUid).child("BlockedUsers").orderByChild("uid").equalTo(firebaseUser.getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // An empty result has no children, so the loop is skipped and the profile
                        // opens; a match returns before the intent is built.
                        for (DataSnapshot ds : snapshot.getChildren()){
                            if (ds.exists()){
                                Toast.makeText(context, "You're blocked by that user",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        //start ThereProfileActivity
                        Intent intent = new Intent(context, ThereProfileActivity.class);
                        // ThereProfileActivity receives the owner's uid in the "uid" extra.
                        intent.putExtra("uid",videoUid);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Same block check as checkBlock, but on success it opens VideoFullActivity for the video so
     * the user can comment.
     */
    private void checkBlockForComment(String videoUid, String videoId) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Users");
        ref.child(videoUid).child("BlockedUsers").orderByChild("uid").equalTo(firebaseUser.getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        for (DataSnapshot ds : snapshot.getChildren()){
                            if (ds.exists()){
                                Toast.makeText(context, "You're blocked by that user",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        //start VideoFullActivity
                        Intent intent = new Intent(context, VideoFullActivity.class);
                        intent.putExtra("videoId", videoId);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Same block check again. On success it shows the options popup anchored to moreBtn, passing
     * the uid, URL, cover and position straight through.
     */
    private void checkBlockForMoreButton(TextView moreBtn, String videoUid, String myUid, String videoId, String vUrl, String vImage, int position) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Users");
        ref.child(videoUid).child("BlockedUsers").orderByChild("uid").equalTo(firebaseUser.getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        for (DataSnapshot ds : snapshot.getChildren()){
                            if (ds.exists()){
                                Toast.makeText(context, "You're blocked by that user",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        //show the options menu
                        showMoreOptions(moreBtn,videoUid,myUid,videoId,vUrl,vImage,position);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Called after a thumbnail tap. Once the one-shot read of Video_Views/<videoId> returns, it
     * uses the videoViews tag kept by isViewed to decide whether to record this user's view.
     */
    private void checkIsViewGiven(HolderVideo holder, String videoId) {

        FirebaseDatabase.getInstance().getReference("Video_Views").child(videoId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        //count a view if this user has not viewed yet
                        if (holder.videoViews.getTag().equals("like")){
                            // Views are keyed by uid, so each user adds at most one entry and the
                            // count in nrViews rises by one per user, not per tap.
                            FirebaseDatabase.getInstance().getReference().child("Video_Views").child(videoId)
                                    .child(myUid).setValue(true);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Attaches a live listener for the row and keeps it in the holder, so that binding the row to
     * another video removes it.
     */
    private void listen(HolderVideo holder, Query query, ValueEventListener listener) {
        // The listener is attached first and then recorded, so the map lists everything attached
        // for this row, which the removal loop in onBindViewHolder depends on.
        query.addValueEventListener(listener);
        // Keyed by listener, because removeEventListener must be called on the same query object
        // the listener was added to.
        holder.listeners.put(listener, query);
    }

    /**
     * Listens to the whole Video_Views node and checks for Video_Views/<videoId>/<myUid>. The
     * result is kept only in the videoViews tag: "liked" if the entry exists, "like" if not.
     */
    private void isViewed(HolderVideo holder, String videoId) {

        listen(holder, FirebaseDatabase.getInstance().getReference().child("Video_Views"),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.child(videoId).hasChild(myUid)){
                            holder.videoViews.setTag("liked");
                        }
                        else {
                            holder.videoViews.setTag("like");
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Shows how many children Video_Views/<videoId> has, one per viewer uid. Entries for three
     * uids display "3", and a missing node displays "0".
     */
    private void nrViews(HolderVideo holder, String videoId) {

        listen(holder, FirebaseDatabase.getInstance().getReference().child("Video_Views").child(videoId),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        holder.videoViews.setText(snapshot.getChildrenCount() + "");
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Sets both the icon and the tag that the like click reads. Because it listens to the whole
     * Video_Likes node, it re-runs when any user likes any video.
     */
    private void isLiked(final HolderVideo holder, final String videoKey) {
        listen(holder, FirebaseDatabase.getInstance().getReference().child("Video_Likes"),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.child(videoKey).hasChild(myUid)) {
                            holder.likeBtn.setImageResource(R.drawable.ic_liked);
                            holder.likeBtn.setTag("liked");

                        } else {
                            holder.likeBtn.setImageResource(R.drawable.ic_like);
                            holder.likeBtn.setTag("like");
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
    }

    /**
     * The like count is the number of uid children under Video_Likes/<videoId>. Unliking deletes
     * the child, so a count of 4 drops to 3.
     */
    private void nrLikes(final HolderVideo holder, String videoId) {

        listen(holder, FirebaseDatabase.getInstance().getReference().child("Video_Likes").child(videoId),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        holder.pLikesTv.setText(snapshot.getChildrenCount() + "");
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Counts direct children of Videos_Comments/<videoId>/Comments, which has one more level than
     * the like, dislike and view paths. A video with no comment node shows "0 comments".
     */
    private void nrComments(final HolderVideo holder, String videoId) {

        listen(holder, FirebaseDatabase.getInstance().getReference().child("Videos_Comments").child(videoId).child("Comments"),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        holder.pCommentsTv.setText(snapshot.getChildrenCount() +" comments");
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Same pattern as isLiked for Video_DisLikes. The tags "Disliked" and "Dislike" must keep
     * their exact case, because the dislike click compares against them.
     */
    private void isDisLiked(final HolderVideo holder, final String videoKey) {
        listen(holder, FirebaseDatabase.getInstance().getReference().child("Video_DisLikes"),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.child(videoKey).hasChild(myUid)) {
                            holder.dislikeBtn.setImageResource(R.drawable.ic_dislike_ed);
                            holder.dislikeBtn.setTag("Disliked");

                        } else {
                            holder.dislikeBtn.setImageResource(R.drawable.ic_dislike_new);
                            holder.dislikeBtn.setTag("Dislike");
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
    }

    /**
     * The dislike count is the number of uid children under Video_DisLikes/<videoId>, shown in
     * pDisLikesTv.
     */
    private void nrDisLikes(final HolderVideo holder, String videoId) {

        listen(holder, FirebaseDatabase.getInstance().getReference().child("Video_DisLikes").child(videoId),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        holder.pDisLikesTv.setText(snapshot.getChildrenCount() + "");
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });
    }

    /**
     * Builds the popup with item ids that the listener below dispatches on. The owner gets 0 edit,
     * 1 delete and 2 help; other users get 3 view detail, 4 save and 5 report, so each id maps to
     * exactly one action.
     */
    @SuppressLint("NonConstantResourceId")
    private void showMoreOptions(TextView moreBtn, String videoUid, String myUid, String videoId, String videoUrl, String vImage, int position) {
        //creating popup menu
        PopupMenu popupMenu = new PopupMenu(context,moreBtn, Gravity.END);

        //show edit/delete/help options only in videos of current signed-in user
        if (videoUid.equals(myUid))
        {
            //add item in menu
            popupMenu.getMenu().add(Menu.NONE, 0,0, "Edit Video Cover/Info");
            popupMenu.getMenu().add(Menu.NONE, 1,0, "Delete");
            popupMenu.getMenu().add(Menu.NONE, 2,0, "Help");
        }
        else {
            popupMenu.getMenu().add(Menu.NONE, 3,0, "View Detail");
            popupMenu.getMenu().add(Menu.NONE, 4,0, "Save Video");
            // The report item is shown only on other users' videos.
            popupMenu.getMenu().add(Menu.NONE, 5,0, "report");
        }

        //item click
        popupMenu.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            // Opens AddVideoActivity with key "editVideo" and the video id in the "editVideoId"
            // extra.
            if (itemId == 0){
                //edit video
                Intent intent = new Intent(context, AddVideoActivity.class);
                intent.putExtra("key","editVideo");
                intent.putExtra("editVideoId",videoId);
                context.startActivity(intent);
            }
            else if (itemId == 1){
                //delete
                //show delete confirm interface
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Nothing is deleted until the Delete button is pressed; Cancel only dismisses the
                // dialog.
                builder.setTitle("Are you sure to delete this video?");
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //delete
                        if (vImage.equals("noImage")){
                            deleteWithoutImage(videoId,videoUrl,videoUid,position);
                            deletePostAllNotification(videoId);
                            // checkDeleteVideo reads videoList at position synchronously, so it
                            // gets the timestamp while the list still holds this video there.
                            checkDeleteVideo(videoId,position,videoUid);
                        }
                        else {
                            beingDelete(videoId,videoUrl,videoUid,position);
                            beingDeleteCover(videoId,vImage);
                            deletePostAllNotification(videoId);
                            checkDeleteVideo(videoId, position, videoUid);
                        }
                    }
                });
                builder.setNegativeButton("Cancel", (dialog, which) -> {
                    //cancel
                    dialog.dismiss();
                });
                //creating, showing and setting text color of buttons
                AlertDialog deleteDialog = builder.create();
                deleteDialog.show();
                // The buttons are recoloured after show(), because AlertDialog.getButton returns
                // them only once the dialog has been shown.
                deleteDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            }else if (itemId == 2){
                // Help is offered only on the owner's own videos.
                showHelpDialog(position);
            }
            else if (itemId == 3)
            {
                //opening VideoFullActivity
                Intent intent = new Intent(context, VideoFullActivity.class);
                intent.putExtra("videoId", videoId);
                context.startActivity(intent);
            }else if (itemId ==4 ){
                //save video in the app
                uploadSaveVideoData(position);
            }
            else if (itemId ==5 ){
                //report video
                showReportDialog(position);
            }
            // The return value reports the item click as unhandled to PopupMenu; each action has
            // already run by this point.
            return false;
        });

        popupMenu.show();

    }

    /**
     * Copies the fields of the video at position into Video_Save/<myUid>/<timestamp>. The copy's
     * vId is the timestamp, and its like and comment counts start at "0". Because the timestamp is
     * the key, saving the same video again overwrites the earlier copy instead of adding another,
     * and checkDeleteVideo finds copies by that key.
     */
    private void uploadSaveVideoData(int position) {
        String timestamp = videoList.get(position).getTimestamp();
        String description = videoList.get(position).getDescription();
        String vTitle = videoList.get(position).getTitle();
        String uName = videoList.get(position).getuName();
        String uEmail = videoList.get(position).getuEmail();
        String uDp = videoList.get(position).getuDp();
        String uId = videoList.get(position).getUid();
        String pLocation = videoList.get(position).getpLocation();
        String vCommsOnOff = videoList.get(position).getvCommsOnOff();
        String whoCanDownload = videoList.get(position).getWhoCanDownload();
        String vImage = videoList.get(position).getVcImage();
        String vUrl = videoList.get(position).getVideoUrl();

        HashMap<Object, String> map = new HashMap<>();
        map.put("title", vTitle);
        map.put("description", description);
        map.put("uName", uName);
        map.put("uEmail", uEmail);
        map.put("uDp", uDp);
        map.put("uid", uId);
        map.put("pLocation", pLocation);
        map.put("vId", timestamp);
        map.put("timestamp", "" + timestamp);
        map.put("videoUrl", "" + vUrl);
        map.put("vcImage", "" + vImage);
        map.put("vCommsOnOff", vCommsOnOff);
        map.put("whoCanDownload", whoCanDownload);
        map.put("vLikes", "0");
        map.put("vComments", "0");
        map.put("tag","");

        // setValue replaces the whole node at this path with the map.
        FirebaseDatabase.getInstance().getReference("Video_Save").child(myUid).child(timestamp).setValue(map)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(context, "Video Save Inside The App...", Toast.LENGTH_SHORT).show();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Shows the help dialog. The category comes from ConstantForHelpVideo.helpVideoCategory
     * through a list dialog opened from either the category button or the text field, and sending
     * requires a choice.
     */
    private void showHelpDialog(int position) {
        //inflate layout of dialog
        View view = LayoutInflater.from(context).inflate(R.layout.help_dialog, null);

        // title, category of help
        TextView helpEt = view.findViewById(R.id.helpEt);
        TextView selectHelpCategoryBtn = view.findViewById(R.id.selectHelpCategoryBtn);
        Button sendHelpBtn = view.findViewById(R.id.sendHelpBtn);

        //dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.show();

        selectHelpCategoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked index indexes the same array that filled the list, so helpEt always
                // receives one of the listed categories.
                new android.app.AlertDialog.Builder(context)
                        .setTitle("Why you want help?")
                        .setItems(ConstantForHelpVideo.helpVideoCategory, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //get picked type
                                String helpType = ConstantForHelpVideo.helpVideoCategory[which];
                                //set
                                helpEt.setText(helpType);
                            }
                        })
                        .show();
            }
        });

        helpEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new android.app.AlertDialog.Builder(context)
                        .setTitle("Why you want help?")
                        .setItems(ConstantForHelpVideo.helpVideoCategory, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //get picked type
                                String helpType = ConstantForHelpVideo.helpVideoCategory[which];
                                //set
                                helpEt.setText(helpType);
                            }
                        })
                        .show();
            }
        });

        //send details, title, category
        sendHelpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //get data
                String help = helpEt.getText().toString().trim();

                // The text was trimmed, so whitespace-only counts as empty; the dialog stays open
                // so the user can still pick.
                if (TextUtils.isEmpty(help)){
                    //empty cancel
                    Toast.makeText(context, "Please select help type...", Toast.LENGTH_SHORT).show();
                }
                else {
                    //send help info
                    uploadVideoHelpData(help,position);
                    // Dismisses right after starting the write; the success or failure toast
                    // arrives later.
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Writes to Video_Help/<timestamp>/<myUid>, so each user keeps one help request per video and
     * sending again replaces it. pId and pTime both hold the video's timestamp.
     */
    private void uploadVideoHelpData(String help, int position) {
        String timestamp = videoList.get(position).getTimestamp();

        HashMap<Object, String> map = new HashMap<>();
        map.put("uid", myUid);
        map.put("help",help);
        map.put("pId",timestamp);
        map.put("pTime",timestamp);

        FirebaseDatabase.getInstance().getReference("Video_Help").child(timestamp).child(myUid).setValue(map)
                .addOnSuccessListener(aVoid -> Toast.makeText(context, "As soon as possible, we will solve your problem soon...", Toast.LENGTH_SHORT).show()).addOnFailureListener(e ->
                        Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show());
    }

    /**
     * Same flow as showHelpDialog, using ConstantsForReport.reportCategory. The view with id
     * updatePasswordBtn is the send button.
     */
    private void showReportDialog(int position) {
        //inflate layout of dialog
        View view = LayoutInflater.from(context).inflate(R.layout.report_dialog, null);

        // title, category of report
        TextView reportEt = view.findViewById(R.id.reportEt);
        TextView selectCategoryBtn = view.findViewById(R.id.selectCategoryBtn);
        Button updatePasswordBtn = view.findViewById(R.id.updatePasswordBtn);

        //dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.show();

        selectCategoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new android.app.AlertDialog.Builder(context)
                        .setTitle("Why are you report?")
                        .setItems(ConstantsForReport.reportCategory, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //get picked type
                                String reportType = ConstantsForReport.reportCategory[which];
                                //set
                                reportEt.setText(reportType);
                            }
                        })
                        .show();
            }
        });

        reportEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new android.app.AlertDialog.Builder(context)
                        .setTitle("Why are you report?")
                        .setItems(ConstantsForReport.reportCategory, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //get picked type
                                String reportType = ConstantsForReport.reportCategory[which];
                                //set
                                reportEt.setText(reportType);
                            }
                        })
                        .show();
            }
        });

        //send details, title, category
        updatePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //get data
                String report = reportEt.getText().toString().trim();

                // As in the help dialog, an empty trimmed text blocks sending and keeps the dialog
                // open.
                if (TextUtils.isEmpty(report)){
                    //empty cancel
                    Toast.makeText(context, "Please select report type...", Toast.LENGTH_SHORT).show();
                }
                else {
                    //send report info
                    uploadData(report,position);
                    // Closes the dialog without waiting for the write; its result is shown later
                    // as a toast.
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Writes to Videos_Report/<timestamp>/<myUid>: one report per user per video, where a repeat
     * report replaces the earlier category.
     */
    private void uploadData(String report, int position) {
        String timestamp = videoList.get(position).getTimestamp();

        HashMap<Object, String> map = new HashMap<>();
        map.put("uid", myUid);
        map.put("report",report);
        map.put("pId",timestamp);
        map.put("pTime",timestamp);

        FirebaseDatabase.getInstance().getReference("Videos_Report").child(timestamp).child(myUid).setValue(map)
                .addOnSuccessListener(aVoid -> Toast.makeText(context, "Successfully reported...", Toast.LENGTH_SHORT).show()).addOnFailureListener(e ->
                        Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show());
    }

    /**
     * Removes the saved copy from every user's Video_Save/<saver uid>, where uploadSaveVideoData
     * keys it by the video's timestamp.
     */
    final void checkDeleteVideo(String videoId, int position, String videoUid) {
        // Read synchronously from the list at position, before the asynchronous read below starts.
        String timestamp = videoList.get(position).getTimestamp();

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Video_Save");
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Each child of Video_Save is one saver's uid. Removing a timestamp key that a
                // saver never had has no effect, so every saver is visited without checking first.
                for (DataSnapshot ds: snapshot.getChildren()){
                    ds.child(timestamp).getRef().removeValue();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Removes the video's like, view, dislike, help and comment nodes at once without waiting,
     * then deletes the storage file at videoUrl. Only after that succeeds does it remove matching
     * Videos entries and dismiss the progress dialog. On a storage failure the dialog closes with
     * the error message, and the counter nodes stay removed.
     */
    final void beingDelete(String videoId, String videoUrl, String videoUid, int position) {
        //progress dialog
        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Deleting...");
        pd.show();

        // remove likes, views, dislikes, help and comments of the video,
        // then delete the video file using its url and the video entry from database

        FirebaseDatabase.getInstance().getReference().child("Video_Likes").child(videoId).removeValue();
        FirebaseDatabase.getInstance().getReference().child("Video_Views").child(videoId).removeValue();
        FirebaseDatabase.getInstance().getReference().child("Video_DisLikes").child(videoId).removeValue();
        FirebaseDatabase.getInstance().getReference().child("Video_Help").child(videoId).removeValue();
        FirebaseDatabase.getInstance().getReference().child("Videos_Comments").child(videoId).removeValue();

        StorageReference storageReference = FirebaseStorage.getInstance().getReferenceFromUrl(videoUrl);
        storageReference.delete()
                .addOnSuccessListener(aVoid -> {
                    // File deleted, now delete from database
                    Query fquery = FirebaseDatabase.getInstance().getReference("Videos").orderByChild("vId").equalTo(videoId);
                    fquery.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            for (DataSnapshot ds: snapshot.getChildren()){
                                ds.getRef().removeValue(); //removed values from firebase where vId matched
                            }
                            //Deleted
                            Toast.makeText(context, "Video delete successfully...", Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                })
                .addOnFailureListener(e -> {
                    //failed, unable to delete
                    pd.dismiss();
                    Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Deletes the cover at vImage from storage, then removes Videos entries whose vId matches, as
     * beingDelete does; it touches no counter nodes. When it runs beside beingDelete, whichever
     * query runs second finds nothing left to remove.
     */
    final void beingDeleteCover(String videoId,String vImage) {
        //progress dialog
        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Deleting...");
        pd.show();

        // delete cover image using url, then delete the video entry from database

        StorageReference picRef = FirebaseStorage.getInstance().getReferenceFromUrl(vImage);
        picRef.delete()
                .addOnSuccessListener(aVoid -> {
                    // Image Deleted, Now delete from database
                    Query fquery = FirebaseDatabase.getInstance().getReference("Videos").orderByChild("vId").equalTo(videoId);
                    fquery.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            for (DataSnapshot ds: snapshot.getChildren()){
                                ds.getRef().removeValue(); //removed values from firebase where vId matched
                            }
                            //Deleted
                            Toast.makeText(context, "Video delete successfully...", Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                })
                .addOnFailureListener(e -> {
                    //failed, unable to delete
                    pd.dismiss();
                    Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Used when the video has no cover. Its steps match beingDelete: clear the like, view,
     * dislike, help and comment nodes, delete the video file, then remove the Videos entry once
     * the file is gone.
     */
    final void deleteWithoutImage(String videoId, String videoUrl, String videoUid, int position) {
        //progress dialog
        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Deleting...");
        pd.show();

        // Delete video without cover image
        FirebaseDatabase.getInstance().getReference().child("Video_Likes").child(videoId).removeValue();
        FirebaseDatabase.getInstance().getReference().child("Video_Views").child(videoId).removeValue();
        FirebaseDatabase.getInstance().getReference().child("Video_DisLikes").child(videoId).removeValue();
        FirebaseDatabase.getInstance().getReference().child("Video_Help").child(videoId).removeValue();
        FirebaseDatabase.getInstance().getReference().child("Videos_Comments").child(videoId).removeValue();

        StorageReference storageReference = FirebaseStorage.getInstance().getReferenceFromUrl(videoUrl);
        storageReference.delete()
                .addOnSuccessListener(aVoid -> {
                    // File deleted, now delete from database
                    Query fquery = FirebaseDatabase.getInstance().getReference("Videos").orderByChild("vId").equalTo(videoId);
                    fquery.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                            for (DataSnapshot ds: snapshot.getChildren()){
                                ds.getRef().removeValue(); //removed values from firebase where vId matched
                            }
                            //Deleted
                            Toast.makeText(context, "Video delete successfully...", Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                })
                .addOnFailureListener(e -> {
                    //failed, unable to delete
                    pd.dismiss();
                    Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                });
    }

    @Override
    public int getItemCount() {
        // Follows the shared list directly, so rows appear or vanish only after the caller
        // notifies the adapter.
        return videoList.size();
    }

    /**
     * Sets up the row's VideoView with the model's URL on every bind, replacing whatever video the
     * recycled row held before.
     */
    private void setVideoUrl(ModelVideoSuggestion modelVideo, HolderVideo holder) {
        String videoUrl = modelVideo.getVideoUrl();
        //MediaController for play,pause,seekbar ,etc
        MediaController mediaController = new MediaController(context);
        mediaController.setAnchorView(holder.videoView);

        //no Media Controller in videoView
        Uri uri = Uri.parse(videoUrl);
        holder.videoView.setMediaController(null);

        //set Video Uri
        holder.videoView.setVideoURI(uri);
        // Focus goes to the VideoView of the row just bound.
        holder.videoView.requestFocus();
        holder.videoView.seekTo(9);
        //set Listener
        holder.videoView.setOnPreparedListener(mediaPlayer -> mediaController.hide());

        holder.videoView.setOnCompletionListener(mediaPlayer -> {
            mediaPlayer.stop();
            mediaController.hide();
        });

    }

    /**
     * Holds the row's views, looked up once per inflated row, and the live database listeners
     * attached for the video currently bound to it.
     */
    static class HolderVideo extends RecyclerView.ViewHolder {

        //views from row_video_suggestion.xml
        VideoView videoView;
        TextView descriptionTv,timeTv,uNameTv,moreBtn,pLikesTv,pCommentsTv,likes,pTitleTv,gpsTv, viewMoreTv, videoViews, pDisLikesTv;
        ImageView downloadFab,uPictureIv,likeBtn,commentBtn,pImageIv, dislikeBtn, playBtn, playBtntwo;
        LinearLayout profileLayout;
        //live listeners of the bound video, with the query each listens to
        final HashMap<ValueEventListener, Query> listeners = new HashMap<>();

        public HolderVideo( View itemView) {
            super(itemView);

            videoView = itemView.findViewById(R.id.videoView);
            descriptionTv = itemView.findViewById(R.id.descriptionTv);
            timeTv = itemView.findViewById(R.id.timeTv);
            downloadFab = itemView.findViewById(R.id.downloadFab);
            uPictureIv = itemView.findViewById(R.id.uPictureIv);
            uNameTv = itemView.findViewById(R.id.uNameTv);
            moreBtn = itemView.findViewById(R.id.moreBtn);
            likeBtn = itemView.findViewById(R.id.likeBtn);
            commentBtn = itemView.findViewById(R.id.commentBtn);
            pLikesTv = itemView.findViewById(R.id.pLikesTv);
            pCommentsTv = itemView.findViewById(R.id.pCommentsTv);
            likes = itemView.findViewById(R.id.likes);
            profileLayout = itemView.findViewById(R.id.profileLayout);
            pTitleTv = itemView.findViewById(R.id.pTitleTv);
            gpsTv = itemView.findViewById(R.id.gpsTv);
            pImageIv = itemView.findViewById(R.id.pImageIv);
            viewMoreTv = itemView.findViewById(R.id.viewMoreTv);
            // The videoViews text shows the view count, and its tag carries this user's viewed
            // state for checkIsViewGiven.
            videoViews = itemView.findViewById(R.id.videoviews);
            dislikeBtn = itemView.findViewById(R.id.dislikeBtn);
            pDisLikesTv = itemView.findViewById(R.id.pDisLikesTv);
            playBtn = itemView.findViewById(R.id.playBtn);
            playBtntwo = itemView.findViewById(R.id.playBtntwo);
        }
    }

    /**
     * Writes a notification under Users_Notifications/<hisUid>/Notifications, keyed by the current
     * time in milliseconds. The video id goes into both vId and vIds: deletePostAllNotification
     * searches by vId, deleteGivenVideoLikeNotification by vIds, and sUid records the sender. Two
     * writes to the same user in the same millisecond share a key, so the later one replaces the
     * earlier.
     */
    private void addToHisNotifications(String hisUid, String videoId, String notification) {
        String timestamp = "" + System.currentTimeMillis();

        HashMap<Object, String> hashMap = new HashMap<>();
        hashMap.put("vId", videoId);
        hashMap.put("vIds", videoId);
        hashMap.put("timestamp", timestamp);
        hashMap.put("pUid", hisUid);
        hashMap.put("notification", notification);
        hashMap.put("sUid", myUid);
        hashMap.put("type", "video");
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Users_Notifications");
        ref.child(hisUid).child("Notifications").child(timestamp).setValue(hashMap)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }

    /**
     * Reads the storage metadata only to get the file's name, then hands the same URL to the
     * system DownloadManager, which downloads in the background. The file goes to the public
     * Downloads directory as the name plus ".mp4", so metadata name "clip" gives
     * Download/clip.mp4. If the metadata read fails, its message is shown and nothing is queued.
     */
    private void downloadVideo(ModelVideoSuggestion modelVideo) {
        //get video url
        String videoUrl = modelVideo.getVideoUrl();

        //using url we will get file and its name and download
        StorageReference reference = FirebaseStorage.getInstance().getReferenceFromUrl(videoUrl);
        reference.getMetadata().addOnSuccessListener(storageMetadata -> {
            //get name of download file
            String fileName = storageMetadata.getName();

            //download manager
            String filePath = Environment.DIRECTORY_DOWNLOADS;
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            Uri uri = Uri.parse(videoUrl);

            DownloadManager.Request request = new DownloadManager.Request(uri);

            //show notification while downloading and when completed
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            request.setDestinationInExternalPublicDir(""+filePath, fileName+".mp4");
            Toast.makeText(context, "Downloading...", Toast.LENGTH_SHORT).show();
            // enqueue hands the request to the system service, which continues the download
            // outside this adapter.
            downloadManager.enqueue(request);

        }).addOnFailureListener(e -> Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show());

    }

    /**
     * Removes every entry in the current user's own notifications whose vId equals this video. It
     * is called only from the owner's Delete option, so myUid is the owner here and the entries
     * are notifications other users generated about this video.
     */
    final void deletePostAllNotification(String videoId) {
        FirebaseDatabase.getInstance().getReference("Users_Notifications").child(myUid).child("Notifications")
                .orderByChild("vId").equalTo(videoId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        for (DataSnapshot ds: snapshot.getChildren()) {
                            ds.getRef().removeValue();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Searches the owner's notifications for entries whose vIds equals this video and removes only
     * those whose sUid is the current user, so other users' like notifications stay. In this
     * adapter, addToHisNotifications writes only "Liked your video" entries, so this withdraws
     * this user's like notifications.
     */
    private void deleteGivenVideoLikeNotification(String videoId, String videoUid) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Users_Notifications");
        ref.child(videoUid).child("Notifications").orderByChild("vIds").equalTo(videoId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        for (DataSnapshot ds: snapshot.getChildren()){
                            // sUid was set to the sender's uid by addToHisNotifications, and this
                            // comparison limits the removal to the current user's own entries.
                            if (ds.child("sUid").getValue().equals(myUid)){
                                ds.getRef().removeValue();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }
}
