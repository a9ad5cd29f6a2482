/*
 * Shows a scrolling feed of videos, one row per entry of a shared list, and handles every action a
 * viewer can take on a row. When a row is bound, it fills in the post's fields and attaches live
 * Firebase Realtime Database listeners for likes, dislikes, views and comments. It keeps those
 * listeners in the row's holder so they can be detached when the row is rebound to another video.
 * Taps write votes and notifications, open other screens, or start downloads through the platform
 * DownloadManager. Before opening a profile, the comment screen or the options menu, the row first
 * checks whether the video's owner has blocked the current user. The owner's menu can delete the
 * video from Firebase Storage and from several database nodes, while other users can save, report
 * or view the detail.
 */
package com.prisavo.prisavo.adapters;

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
import com.prisavo.prisavo.models.ModelVideo;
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
import java.util.Locale;

/**
 * Each row reads its data from videoList at its bound position, and the menu handlers reuse that
 * same position later.
 */
public class AdapterVideo extends RecyclerView.Adapter<AdapterVideo.HolderVideo>{
    /**
     * Used to inflate rows, start activities, build dialogs and toasts, and reach the download
     * service.
     */
    final Context context;
    /**
     * Row positions index into this list, and getItemCount reports its size, so any change to the
     * list needs a matching notify call from its owner.
     */
    private final ArrayList<ModelVideo> videoList;

    /**
     * The signed-in user's uid, read once at construction; every vote, view, save, help and report
     * write is keyed by it.
     */
    String myUid;

    FirebaseAuth firebaseAuth;
    /**
     * Reassigned on each bind and read by the three block checks, which only run from taps on rows
     * that have already been bound.
     */
    FirebaseUser firebaseUser;

    /**
     * Needs a signed-in user: getCurrentUser() returns null when nobody is signed in, and calling
     * getUid() on it would throw.
     */
    public AdapterVideo(Context context, ArrayList<ModelVideo> videoList) {
        this.context = context;
        this.videoList = videoList;
        myUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /**
     * Inflates row_video without attaching it, because RecyclerView attaches the row itself; the
     * holder looks up its child views once.
     */
    @NonNull
    @Override
    public HolderVideo onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //inflate layout
        View view = LayoutInflater.from(context).inflate(R.layout.row_video, parent, false);
        return new HolderVideo(view);
    }


    /**
     * Binding happens in this order: drop the previous video's live listeners, read the model,
     * prepare the VideoView, format the time, attach new live listeners, then set click handlers
     * that capture this video's ids. Rebinding without the first step would leave old listeners
     * writing another video's counts and icons into this row. Every handler closes over the local
     * strings rather than the position's current model, so a tap acts on the video that was bound
     * when the handler was set.
     */
    @Override
    public void onBindViewHolder(@NonNull HolderVideo holder, int position) {
        // A recycled row still hears the video it showed before; stop that before binding this one.
        for (ValueEventListener listener : holder.listeners.keySet()) {
            holder.listeners.get(listener).removeEventListener(listener);
        }
        holder.listeners.clear();
        //get data
        ModelVideo modelVideo = videoList.get(position);
        String vId = modelVideo.getvId();
        String uName = modelVideo.getuName();
        String uDp = modelVideo.getuDp();
        String uid = modelVideo.getUid();
        String title = modelVideo.getTitle();
        String pLocation = modelVideo.getpLocation();
        String timestamp = modelVideo.getTimestamp();
        String videoUrl = modelVideo.getVideoUrl();
        String vcImage = modelVideo.getVcImage();
        String vComments = modelVideo.getvComments();

        // Sets the VideoView source for every row, including rows that will show the cover image
        // and hide the VideoView.
        setVideoUrl(modelVideo, holder);

        String description = modelVideo.getDescription();
        String vCommsOnOff = modelVideo.getvCommsOnOff();
        String whoCanDownload = modelVideo.getWhoCanDownload();

        //convert timestamp to dd/mm/yyyy hh:mm am/pm
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // timestamp must be a decimal string of epoch milliseconds; Long.parseLong throws
        // NumberFormatException on anything else, including null or an empty string.
        calendar.setTimeInMillis(Long.parseLong(timestamp));
        // hh is the hour within am/pm, from 1 to 12, so a post at 12:05 in the afternoon shows as
        // "12:05 PM".
        String pTime = DateFormat.format("dd/MM/yyyy hh:mm a", calendar).toString();

        //set data
        holder.uNameTv.setText(uName);
        holder.gpsTv.setText(pLocation);
        holder.timeTv.setText(pTime);
        // Uses the count stored in the model as a first value; nrComments replaces it with the
        // live number of children once its listener fires.
        holder.pCommentsTv.setText(vComments + " comments");
        // Each of these attaches a live listener, so counts and icons keep updating while the row
        // shows this video.
        nrLikes(holder, vId);
        isLiked(holder, vId);
        nrComments(holder, vId);
        nrDisLikes(holder, vId);
        isDisLiked(holder, vId);
        nrViews(holder, vId);
        isViewed(holder,vId);

        // The tag shows the current vote state, as last set by isLiked: "like" means not yet
        // liked, so the tap writes a like and clears any dislike by the same user, and "liked"
        // means the tap takes the like back.
        holder.likeBtn.setOnClickListener(view -> {
            if (holder.likeBtn.getTag().equals("like")){
                FirebaseDatabase.getInstance().getReference().child("Video_Likes").child(vId).child(myUid).setValue(true);
                FirebaseDatabase.getInstance().getReference().child("Video_DisLikes").child(vId).child(myUid).removeValue();

                // Liking your own video writes the vote but sends no notification.
                if (!uid.equals(myUid)){
                    addToHisNotifications(""+uid,""+vId,"Liked your video");
                }
            }
            else {
                // Removes only the notification this user sent for this video, then the vote
                // itself.
                deleteGivenVideoLikeNotification(vId, uid);
                FirebaseDatabase.getInstance().getReference().child("Video_Likes").child(vId).child(myUid).removeValue();
            }
        });
        // The tag comes from isDisLiked: "Dislike" means no dislike yet, so the tap adds one, and
        // "Disliked" means the tap removes it.
        holder.dislikeBtn.setOnClickListener(view -> {
            if (holder.dislikeBtn.getTag().equals("Dislike")){
                FirebaseDatabase.getInstance().getReference().child("Video_DisLikes").child(vId).child(myUid).setValue(true);
                // A dislike always clears this user's like and its notification, keeping the two
                // nodes exclusive per user.
                deleteGivenVideoLikeNotification(vId, uid);
                FirebaseDatabase.getInstance().getReference().child("Video_Likes").child(vId).child(myUid).removeValue();
            }
            else {
                FirebaseDatabase.getInstance().getReference().child("Video_DisLikes").child(vId).child(myUid).removeValue();
            }
        });
        // Both the likes label and the like count open the list of users who liked this video.
        holder.likes.setOnClickListener(view -> {
            Intent intent = new Intent(context, VideoLikeByActivity.class);
            intent.putExtra("videoId", vId);
            context.startActivity(intent);
        });
        // Refreshed here so that the block-check queries compare against the user who is signed in
        // now.
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        firebaseAuth = FirebaseAuth.getInstance();

        //set data
        try {
            // If load throws, the catch sets the placeholder drawable directly, so the avatar
            // never stays empty.
            Picasso.get().load(uDp)
                    .placeholder(R.drawable.ic_user_visible)
                    .into(holder.uPictureIv);
        }
        catch (Exception ignored){
            holder.uPictureIv.setImageResource(R.drawable.ic_user_visible);
        }
        // An empty title hides the title and the "view more" link, but the description check below
        // sets the link's visibility again.
        if (title.equals("")){
            //no title
            holder.pTitleTv.setVisibility(View.GONE);
            holder.viewMoreTv.setVisibility(View.GONE);
        }
        else {
            holder.pTitleTv.setVisibility(View.VISIBLE);
            holder.pTitleTv.setText(title);
        }

        // This check runs last, so the "view more" link ends up visible only when the description
        // is not empty. For example, with title "" and description "Trip", the link is first
        // hidden and then shown again.
        if (description.equals("")){
            //no description
            holder.descriptionTv.setVisibility(View.GONE);
            holder.viewMoreTv.setVisibility(View.GONE);
        }
        else {
            holder.descriptionTv.setVisibility(View.VISIBLE);
            holder.descriptionTv.setText(description);
            holder.viewMoreTv.setVisibility(View.VISIBLE);
        }
        // The location text was already set above; this only decides whether it takes up space.
        if (pLocation.equals("")){
            //no location
            holder.gpsTv.setVisibility(View.GONE);
        }
        else {
            holder.gpsTv.setVisibility(View.VISIBLE);
        }

        //set image
        if (vcImage.equals("noImage")){
            //hide image view
            holder.pImageIv.setVisibility(View.GONE);
        }
        else {
            //show image view
            holder.pImageIv.setVisibility(View.VISIBLE);
            // Picasso can throw on a bad cover URL; the fallback is the refresh drawable, the same
            // image used as the placeholder.
            try {
                Picasso.get().load(vcImage)
                        .placeholder(R.drawable.ic_refresh_new)
                        .into(holder.pImageIv);
            }
            catch (Exception ignored){
                holder.pImageIv.setImageResource(R.drawable.ic_refresh_new);
            }
        }
        // "noImage" means the video has no cover. In that case the VideoView itself is the
        // tappable preview with playBtn over it. Otherwise the cover image is shown with
        // playBtntwo, and the VideoView is hidden.
        if (vcImage.equals("noImage")) {
            //hide image view
            holder.videoView.setVisibility(View.VISIBLE);
            holder.playBtn.setVisibility(View.VISIBLE);
            holder.playBtntwo.setVisibility(View.GONE);
            holder.pImageIv.setVisibility(View.GONE);
            // Opens the detail screen and also asks checkIsViewGiven to record this user's view,
            // which it writes only if isViewed has not already marked the row as viewed.
            holder.videoView.setOnClickListener(view -> {
                Intent intent = new Intent(context, VideoDetailActivity.class);
                intent.putExtra("videoId", vId);
                context.startActivity(intent);
                checkIsViewGiven(holder, vId);
                Toast.makeText(context, "For full screen, rotate your screen..", Toast.LENGTH_SHORT).show();
            });

        }
        else {
            //show image view
            holder.videoView.setVisibility(View.GONE);
            holder.pImageIv.setVisibility(View.VISIBLE);
            holder.playBtn.setVisibility(View.GONE);
            holder.playBtntwo.setVisibility(View.VISIBLE);
            // Does the same as the VideoView tap, for rows that show a cover image.
            holder.pImageIv.setOnClickListener(view -> {
                Intent intent = new Intent(context, VideoDetailActivity.class);
                intent.putExtra("videoId", vId);
                context.startActivity(intent);
                checkIsViewGiven(holder, vId);
                Toast.makeText(context, "For full screen, rotate your screen..", Toast.LENGTH_SHORT).show();
            });
        }
        holder.viewMoreTv.setOnClickListener(view -> {
            Intent intent = new Intent(context, VideoDetailActivity.class);
            intent.putExtra("videoId", vId);
            context.startActivity(intent);
        });

        // Tapping your own name or avatar does nothing; for anyone else, checkBlock decides
        // between a toast and opening their profile.
        holder.profileLayout.setOnClickListener(view -> {
            if (!uid.equals(myUid)){
                checkBlock(uid);
            }
        });
        // The menu only appears after the block check passes; position is the one captured at bind
        // time.
        holder.moreBtn.setOnClickListener(view -> checkBlockForMoreButton(holder.moreBtn, uid, myUid, vId, videoUrl, vcImage, position));
        holder.downloadFab.setOnClickListener(view -> downloadVideo(modelVideo));
        // Comments open only when vCommsOnOff is exactly "on"; "off" shows a toast, and any other
        // value, including an empty one, does nothing.
        holder.commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vCommsOnOff.equals("on")){
                    checkBlockForComment(uid, vId);
                }
                else if (vCommsOnOff.equals("off")){
                    Toast.makeText(context, "Video comments are off, you cannot comment this video.",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The comment count label has the same gate as the comment button.
        holder.pCommentsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vCommsOnOff.equals("on")){
                    checkBlockForComment(uid, vId);
                }
                else if (vCommsOnOff.equals("off")){
                    Toast.makeText(context, "Video comments are off, you cannot comment this video.",Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.pLikesTv.setOnClickListener(view -> {
            Intent intent = new Intent(context, VideoLikeByActivity.class);
            intent.putExtra("videoId", vId);
            context.startActivity(intent);
        });
        // Downloads start only for "everyone"; "noOne" shows a toast, and any other value ignores
        // the tap.
        holder.downloadFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (whoCanDownload.equals("everyone")){
                    downloadVideo(modelVideo);
                }
                else if (whoCanDownload.equals("noOne")){
                    Toast.makeText(context, "Can't download this video.",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reads, once, the entries under the other user's BlockedUsers whose uid field equals the
     * current user's uid. Any match means that user has blocked the current one. With no match,
     * their profile opens.
     */
    private void checkBlock(String hisUid) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Users");
        Query query = ref.child(hisUid).child("BlockedUsers").orderByChild("uid").equalTo(firebaseUser.getUid());
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // For a query snapshot, each child is one matching entry, so finding a single
                // child is enough to stop.
                for (DataSnapshot ds: snapshot.getChildren()){
                    if (ds.exists()){
                        Toast.makeText(context, "You're blocked by that user", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Intent intent = new Intent(context, ThereProfileActivity.class);
                intent.putExtra("uid",hisUid);
                context.startActivity(intent);
            }

            // If the read is cancelled, nothing is shown and no screen opens.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
    /**
     * Same block test as checkBlock, but when it passes it opens VideoFullActivity for this video,
     * which is where commenting happens.
     */
    private void checkBlockForComment(String hisUid, String videoId) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Users");
        Query query = ref.child(hisUid).child("BlockedUsers").orderByChild("uid").equalTo(firebaseUser.getUid());
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                for (DataSnapshot ds: snapshot.getChildren()){
                    if (ds.exists()){
                        Toast.makeText(context, "You're blocked by that user", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Intent intent = new Intent(context, VideoFullActivity.class);
                intent.putExtra("videoId",videoId);
                context.startActivity(intent);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
    /**
     * Same block test again; when it passes it builds the options popup, passing through every
     * value showMoreOptions needs.
     */
    private void checkBlockForMoreButton(TextView moreBtn, String hisUid, String myUid, String vId, String videoUrl, String vcImage, int position) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Users");
        Query query = ref.child(hisUid).child("BlockedUsers").orderByChild("uid").equalTo(firebaseUser.getUid());
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                for (DataSnapshot ds: snapshot.getChildren()){
                    if (ds.exists()){
                        Toast.makeText(context, "You're blocked by that user", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                showMoreOptions(moreBtn,hisUid,myUid,vId,videoUrl, vcImage, position);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
    /**
     * Runs the view write once, after a single read. The decision uses the row's videoViews tag,
     * which the live isViewed listener keeps up to date, so each user adds at most one child under
     * Video_Views/<video>.
     */
    private void checkIsViewGiven(HolderVideo holder, String videoKey) {
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference databaseReference = firebaseDatabase.getReference("Video_Views").child(videoKey);

        // The snapshot is not inspected; the callback only defers the tag check until the read
        // completes.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                //count a view only once per user
                if (holder.videoViews.getTag().equals("like")) {
                    FirebaseDatabase.getInstance().getReference().child("Video_Views").child(videoKey).child(myUid).setValue(true);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    /**
     * Attaches a live listener for the row and keeps it in the holder, so that binding the row to
     * another video removes it.
     */
    private void listen(HolderVideo holder, Query query, ValueEventListener listener) {
        // The listener is attached first and then recorded; because the listener is the map key,
        // the same listener object is stored only once, and onBindViewHolder removes every stored
        // pair before the next bind.
        query.addValueEventListener(listener);
        holder.listeners.put(listener, query);
    }

    /**
     * Listens to the whole Video_Views node, so it fires on a change under any video and then
     * looks only at this video and user. The "liked" and "like" tags on videoViews work as viewed
     * and not viewed for checkIsViewGiven.
     */
    private void isViewed(HolderVideo holder, String videoKey) {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("Video_Views");
        listen(holder, databaseReference, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // child() on a missing key gives an empty snapshot, so a video that has no views
                // yet is reported as not viewed.
                if (dataSnapshot.child(videoKey).hasChild(myUid)) {
                    holder.videoViews.setTag("liked");
                } else {
                    holder.videoViews.setTag("like");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    /**
     * The view count is the number of users under this video's node; an absent node counts as 0.
     */
    private void nrViews(HolderVideo holder, String vId) {
        //get total number of views for a video whose id is vId
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("Video_Views").child(vId);
        listen(holder, databaseReference, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                //whenever some one views the video vId
                long nrView = dataSnapshot.getChildrenCount();
                holder.videoViews.setText(nrView+"");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    /**
     * Keeps the like icon and the likeBtn tag in step with whether Video_Likes/<video>/<me>
     * exists. The like click handler branches on that tag, so this listener must have fired for
     * the first tap to choose correctly.
     */
    private void isLiked(HolderVideo holder, String videoKey) {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("Video_Likes");
        listen(holder, databaseReference, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.child(videoKey).hasChild(myUid)){
                    //user has liked this video
                    holder.likeBtn.setImageResource(R.drawable.ic_liked);
                    holder.likeBtn.setTag("liked");
                }
                else {
                    //user has not liked this video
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
     * Each like is one child keyed by a user's uid, so the child count is the number of distinct
     * users who like the video.
     */
    private void nrLikes(HolderVideo holder, String vId) {
        //get total number of likes for a video whose id is vId
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("Video_Likes").child(vId);
        listen(holder, databaseReference, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                //whenever some one likes the video vId
                long nrLikes = dataSnapshot.getChildrenCount();
                holder.pLikesTv.setText(nrLikes+"");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    /**
     * Counts the children of Videos_Comments/<video>/Comments, overwriting the "N comments" text
     * set from the model during bind.
     */
    private void nrComments(HolderVideo holder, String videoId) {
        //get total number of comments for a video whose id is videoId
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("Videos_Comments").child(videoId).child("Comments");
        listen(holder, databaseReference, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                //whenever some one comments on the video
                long nrComments = dataSnapshot.getChildrenCount();
                holder.pCommentsTv.setText(nrComments+" comments");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * This is the dislike counterpart of isLiked. The "Dislike" and "Disliked" tags it sets are
     * the exact strings the dislike click handler compares against, including their capital
     * letters.
     */
    private void isDisLiked(HolderVideo holder, String videoKey) {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("Video_DisLikes");
        listen(holder, databaseReference, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.child(videoKey).hasChild(myUid)){
                    //user has disliked this video
                    holder.dislikeBtn.setImageResource(R.drawable.ic_dislike_ed);
                    holder.dislikeBtn.setTag("Disliked");
                }
                else {
                    //user has not disliked this video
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
     * Shows the number of users who have a dislike stored under this video; an empty or missing
     * node shows 0.
     */
    private void nrDisLikes(HolderVideo holder, String vId) {
        //get total number of dislikes for a video whose id is vId
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("Video_DisLikes").child(vId);
        listen(holder, databaseReference, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                //whenever some one dislikes the video vId
                long nrDisLikes = dataSnapshot.getChildrenCount();
                holder.pDisLikesTv.setText(nrDisLikes+"");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * The menu's item ids carry the meaning: 0 to 2 are added only for the owner's own video, and
     * 3 to 5 only for other people's videos, so the click handler below can branch on the id
     * alone.
     */
    private void showMoreOptions(TextView moreBtn, String hisUid, String myUid, String vId, String videoUrl, String vcImage, int position) {
        //creating popup menu
        PopupMenu popupMenu = new PopupMenu(context, moreBtn, Gravity.END);
        //show edit/delete options only on videos of the current signed in user
        if (hisUid.equals(myUid)){
            // Owner items: 0 edits the video through AddVideoActivity, 1 deletes it after a
            // confirmation, and 2 asks for help.
            popupMenu.getMenu().add(Menu.NONE, 0, 0, "Edit Video Cover/Info");
            popupMenu.getMenu().add(Menu.NONE, 1, 0, "Delete");
            popupMenu.getMenu().add(Menu.NONE, 2, 0, "Help");

        }
        else {
            // Items for other people's videos: 3 opens the detail screen, 4 saves a copy under the
            // user's saved list, and 5 reports the video.
            popupMenu.getMenu().add(Menu.NONE, 3, 0, "View Detail");
            popupMenu.getMenu().add(Menu.NONE, 4, 0, "Save Video");
            popupMenu.getMenu().add(Menu.NONE, 5, 0, "report");
        }

        //item click
        popupMenu.setOnMenuItemClickListener(item -> {
            //get id of clicked item

            if (item.getItemId() == 0) {
                //edit video
                Intent intent = new Intent(context, AddVideoActivity.class);
                intent.putExtra("key", "editVideo");
                intent.putExtra("editVideoId", vId);
                context.startActivity(intent);
            }
            else if (item.getItemId() == 1){
                //delete
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Are you sure to delete this video?");
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Both delete branches clear the owner's notifications for this video and
                        // every user's saved copy. With no cover, only the video file is deleted
                        // from Storage.
                        if (vcImage.equals("noImage")) {
                            deleteWithoutImage(vId, videoUrl, hisUid, position);
                            deletePostAllNotification(vId);
                            //delete video in save function
                            checkDeleteVideo(vId, position, hisUid);
                        }
                        else {
                            // With a cover, the video file and the cover file are deleted in
                            // parallel. Each deletion shows its own progress dialog and, on
                            // success, removes the matching Videos entry.
                            beingDelete(vId, videoUrl, hisUid, position);
                            beingDeleteCover(vId, vcImage);
                            deletePostAllNotification(vId);
                            checkDeleteVideo(vId, position, hisUid);
                        }
                    }
                });
                // The buttons are recoloured after show(), because getButton returns null until
                // the dialog has been created and shown.
                builder.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                //set color of button
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            }
            else if (item.getItemId() == 2){
                showHelpDialog(position);
            }
            else if (item.getItemId() == 3){
                //start activity
                Intent intent = new Intent(context, VideoFullActivity.class);
                intent.putExtra("videoId", vId); //get detail using video id, it is id of the video clicked
                context.startActivity(intent);

            }
            else if (item.getItemId() == 4){
                //save video
                uploadSaveVideoData(position);
            }
            else if (item.getItemId() == 5){
                //show report dialog
                showReportDialog(position);

            }
            // Returning false reports the click as not consumed; every branch has already done its
            // work by this point.
            return false;
        });
        //show menu
        popupMenu.show();
    }

    /**
     * Copies the post's fields from the bound position into Video_Save/<me>/<timestamp>. Saving
     * the same video twice overwrites one entry instead of adding a second.
     */
    private void uploadSaveVideoData(int position) {
        String timestamp = videoList.get(position).getTimestamp();
        String description = videoList.get(position).getDescription();
        String title = videoList.get(position).getTitle();
        String uName = videoList.get(position).getuName();
        String uEmail = videoList.get(position).getuEmail();
        String uDp = videoList.get(position).getuDp();
        String uid = videoList.get(position).getUid();
        String pLocation = videoList.get(position).getpLocation();
        String vCommsOnOff = videoList.get(position).getvCommsOnOff();
        String whoCanDownload = videoList.get(position).getWhoCanDownload();
        String vcImage = videoList.get(position).getVcImage();
        String videoUrl = videoList.get(position).getVideoUrl();

        //put data in hash map
        HashMap<Object, String> hashMap = new HashMap<>();

        hashMap.put("title", title);
        hashMap.put("description", description);
        hashMap.put("uName", uName);
        hashMap.put("uEmail", uEmail);
        hashMap.put("uDp", uDp);
        hashMap.put("uid", uid);
        hashMap.put("pLocation", pLocation);
        // The saved copy's vId holds the timestamp, which is also its key under the user's saved
        // list.
        hashMap.put("vId", timestamp);
        hashMap.put("timestamp", ""+ timestamp);
        hashMap.put("videoUrl", ""+ videoUrl);
        hashMap.put("vcImage", ""+ vcImage);
        hashMap.put("vCommsOnOff", vCommsOnOff);
        hashMap.put("whoCanDownload", whoCanDownload);
        // The likes and comments counters start at "0" in the saved copy, whatever the original
        // post shows.
        hashMap.put("vLikes", "0");
        hashMap.put("vComments", "0");
        hashMap.put("tag", "");

        //path to the saved videos node of the current user
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Video_Save");
        // Success and failure are reported only by a toast; nothing in the list changes.
        ref.child(myUid).child(timestamp).setValue(hashMap)
                .addOnSuccessListener(unused -> Toast.makeText(context, "Video Save Inside The App...", Toast.LENGTH_SHORT).show())
                .addOnFailureListener(e -> //failed to save video info to db
                        Toast.makeText(context, ""+e.getMessage(),Toast.LENGTH_SHORT).show());
    }

    /**
     * Builds a dialog from help_dialog. The category text is filled only by picking from
     * ConstantForHelpVideo.helpVideoCategory, and sending is refused while it is blank.
     */
    private void showHelpDialog(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.help_dialog, null);

        TextView helpEt = view.findViewById(R.id.helpEt);
        TextView  selectCategoryBtn = view.findViewById(R.id.selectHelpCategoryBtn);
        Button sendBtn = view.findViewById(R.id.sendHelpBtn);

        //user dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.show();

        // Tapping either the category button or the text field opens the same chooser, and the
        // chosen entry replaces the field's text.
        selectCategoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new android.app.AlertDialog.Builder(context)
                        .setTitle("Why you want help?")
                        .setItems(ConstantForHelpVideo.helpVideoCategory, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String category = ConstantForHelpVideo.helpVideoCategory[i];

                                helpEt.setText(category);
                            }
                        })
                        .show();
            }
        });
        helpEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new android.app.AlertDialog.Builder(context)
                        .setTitle("Why you want help?")
                        .setItems(ConstantForHelpVideo.helpVideoCategory, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String category = ConstantForHelpVideo.helpVideoCategory[i];

                                helpEt.setText(category);
                            }
                        })
                        .show();
            }
        });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //get data
                String help = helpEt.getText().toString().trim();
                //validate data
                if (TextUtils.isEmpty(help)){
                    Toast.makeText(context, "Please select help type...",Toast.LENGTH_SHORT).show();
                    return;
                }
                uploadVideoHelpData(help, position);
                dialog.dismiss();
            }
        });
    }

    /**
     * Stores the help request under Video_Help/<timestamp>/<me>, so a second request from the same
     * user for the same video overwrites the first.
     */
    private void uploadVideoHelpData(String help, int position) {
        String timestamp = videoList.get(position).getTimestamp();
        //setup data to upload
        HashMap<Object, String> hashMap = new HashMap<>();
        hashMap.put("uid",myUid);
        hashMap.put("help",help);
        hashMap.put("pId",timestamp);
        hashMap.put("pTime",timestamp);

        //path to store help data
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Video_Help");
        ref.child(timestamp).child(myUid).setValue(hashMap).addOnSuccessListener(unused -> Toast.makeText(context, "As soon as possible, we will solve your problem soon...",Toast.LENGTH_SHORT).show()).addOnFailureListener(e -> Toast.makeText(context, ""+e.getMessage(),Toast.LENGTH_SHORT).show());
    }

    /**
     * This dialog follows the same pattern as showHelpDialog, with categories from
     * ConstantsForReport.reportCategory and the send button found under the id updatePasswordBtn
     * in report_dialog.
     */
    private void showReportDialog(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.report_dialog, null);

        TextView reportEt = view.findViewById(R.id.reportEt);
        TextView selectCategoryBtn = view.findViewById(R.id.selectCategoryBtn);
        Button submitBtn = view.findViewById(R.id.updatePasswordBtn);

        //user dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.show();

        selectCategoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new android.app.AlertDialog.Builder(context)
                        .setTitle("Why are you report?")
                        .setItems(ConstantsForReport.reportCategory, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String category = ConstantsForReport.reportCategory[i];

                                reportEt.setText(category);
                            }
                        })
                        .show();
            }
        });
        reportEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new android.app.AlertDialog.Builder(context)
                        .setTitle("Why are you report?")
                        .setItems(ConstantsForReport.reportCategory, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String category = ConstantsForReport.reportCategory[i];

                                reportEt.setText(category);
                            }
                        })
                        .show();
            }
        });
        // An empty category blocks submission, and on success the dialog is dismissed right after
        // the write is started.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //get data
                String report = reportEt.getText().toString().trim();
                //validate data
                if (TextUtils.isEmpty(report)){
                    Toast.makeText(context, "Please select report type...",Toast.LENGTH_SHORT).show();
                    return;
                }
                uploadData(report, position);
                dialog.dismiss();
            }
        });
    }

    /**
     * Writes to Videos_Report/<timestamp>/<me>, so each user keeps at most one report per video,
     * and the latest report replaces the earlier one.
     */
    private void uploadData(String report, int position) {
        String timestamp = videoList.get(position).getTimestamp();
        //setup data to upload
        HashMap<Object, String> hashMap = new HashMap<>();
        hashMap.put("uid",myUid);
        hashMap.put("report",report);
        hashMap.put("pId",timestamp);
        hashMap.put("pTime",timestamp);

        //path to store report data
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Videos_Report");
        ref.child(timestamp).child(myUid).setValue(hashMap).addOnSuccessListener(unused -> Toast.makeText(context, "Successfully reported...",Toast.LENGTH_SHORT).show()).addOnFailureListener(e -> Toast.makeText(context, ""+e.getMessage(),Toast.LENGTH_SHORT).show());
    }
    /**
     * Reads the whole Video_Save node once, then removes the child named by this video's timestamp
     * under every saver. That is the same key uploadSaveVideoData uses, so users who never saved
     * the video are unaffected.
     */
    final void checkDeleteVideo(String vId, int position,String uid){
        String timestamp = videoList.get(position).getTimestamp();
        // Removes the saved copy from every user's Video_Save/<saver uid>, where
        // uploadSaveVideoData keys it by the video's timestamp.
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Video_Save");
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each direct child is one user's saved list; removing a key that is absent has no
                // effect.
                for(DataSnapshot ds : dataSnapshot.getChildren()){
                    ds.child(timestamp).getRef().removeValue();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Clears this video's votes, views, help and comments by vId without waiting for them. It then
     * deletes the file in Storage, and only after that succeeds removes the Videos entries whose
     * vId matches. If the Storage delete fails, the Videos entry stays and the error message is
     * shown.
     */
    final void beingDelete(String vId, String videoUrl, String uid, int position){
        //progress dialog
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Deleting...");
        progressDialog.show();

        //delete using video id
        FirebaseDatabase.getInstance().getReference().child("Video_Likes").child(vId).removeValue();
        // Each removeValue is started independently; none of them blocks the Storage delete below.
        FirebaseDatabase.getInstance().getReference().child("Video_Views").child(vId).removeValue();
        FirebaseDatabase.getInstance().getReference().child("Video_DisLikes").child(vId).removeValue();
        FirebaseDatabase.getInstance().getReference().child("Video_Help").child(vId).removeValue();
        FirebaseDatabase.getInstance().getReference().child("Videos_Comments").child(vId).removeValue();

        //delete video from firebase storage using url
        StorageReference storageReference = FirebaseStorage.getInstance().getReferenceFromUrl(videoUrl);
        // getReferenceFromUrl requires a Firebase Storage URL and throws IllegalArgumentException
        // for any other string.
        storageReference.delete()
                .addOnSuccessListener(unused -> {
                    //video deleted now delete from database using video id
                    Query fquery = FirebaseDatabase.getInstance().getReference("Videos").orderByChild("vId").equalTo(vId);
                    // The query can match more than one entry, and every match is removed before
                    // the toast and the dialog dismissal.
                    fquery.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            for(DataSnapshot ds : dataSnapshot.getChildren()){
                                ds.getRef().removeValue(); //remove values from firebase where video id matches
                            }
                            Toast.makeText(context, "Video delete successfully...",Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
                })
                .addOnFailureListener(e -> {
                    //cannot be deleted then show error massage
                    progressDialog.dismiss();
                    Toast.makeText(context, ""+e.getMessage(),Toast.LENGTH_SHORT).show();
                });
    }
    /**
     * Deletes the cover file, then removes the Videos entries matching vId. It runs alongside
     * beingDelete, so whichever query runs second may find the entry already gone and remove
     * nothing.
     */
    final void beingDeleteCover(String vId, String vcImage){
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Deleting...");
        progressDialog.show();
        StorageReference pictureRef = FirebaseStorage.getInstance().getReferenceFromUrl(vcImage);
        // The progress dialog closes only when this chain ends; on failure the message is shown
        // and the Videos entry is left for beingDelete to remove.
        pictureRef.delete()
                .addOnSuccessListener(unused -> {
                    Query fquery = FirebaseDatabase.getInstance().getReference("Videos").orderByChild("vId").equalTo(vId);
                    fquery.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            for(DataSnapshot ds : dataSnapshot.getChildren()){
                                ds.getRef().removeValue();
                            }
                            Toast.makeText(context, "Video delete successfully...",Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });

                })
                .addOnFailureListener(e -> {
                    progressDialog.dismiss();
                    Toast.makeText(context, ""+e.getMessage(),Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * This is the no-cover delete path. It makes the same database removals and the same
     * Storage-then-Videos sequence as beingDelete, with one progress dialog.
     */
    final void deleteWithoutImage(String vId, String videoUrl, String uid, int position){
        //progress dialog
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Deleting...");
        progressDialog.show();

        FirebaseDatabase.getInstance().getReference().child("Video_Likes").child(vId).removeValue();
        FirebaseDatabase.getInstance().getReference().child("Video_Views").child(vId).removeValue();
        FirebaseDatabase.getInstance().getReference().child("Video_DisLikes").child(vId).removeValue();
        FirebaseDatabase.getInstance().getReference().child("Video_Help").child(vId).removeValue();
        FirebaseDatabase.getInstance().getReference().child("Videos_Comments").child(vId).removeValue();

        //delete video using url
        StorageReference storageReference = FirebaseStorage.getInstance().getReferenceFromUrl(videoUrl);
        // The Videos entry is removed only after the video file is gone from Storage.
        storageReference.delete()
                .addOnSuccessListener(unused -> {
                    //video deleted now delete from database using video id
                    Query fquery = FirebaseDatabase.getInstance().getReference("Videos").orderByChild("vId").equalTo(vId);
                    fquery.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            for(DataSnapshot ds : dataSnapshot.getChildren()){
                                ds.getRef().removeValue(); //remove values from firebase where video id matches
                            }
                            Toast.makeText(context, "Video delete successfully...",Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
                })
                .addOnFailureListener(e -> {
                    progressDialog.dismiss();
                    Toast.makeText(context, ""+e.getMessage(),Toast.LENGTH_SHORT).show();
                });
    }
    /**
     * Points the row's VideoView at the video URL. The MediaController built here is only hidden
     * when the video is prepared or completes, and it is never attached, because the VideoView's
     * controller is set to null.
     */
    private void setVideoUrl(ModelVideo modelVideo, HolderVideo holder) {
        //set video uri
        String videoUrl = modelVideo.getVideoUrl();

        //setup mediaController for video view
        MediaController mediaController = new MediaController(context);
        mediaController.setAnchorView(holder.videoView);
        //set uri in video view
        Uri uri = Uri.parse(videoUrl);
        holder.videoView.setMediaController(null);
        holder.videoView.setVideoURI(uri);
        holder.videoView.requestFocus();
        // seekTo takes milliseconds, so playback is positioned 9 ms into the video once it is
        // prepared.
        holder.videoView.seekTo(9);
        holder.videoView.setOnPreparedListener(mediaPlayer ->
                //when video is ready hide mediaController to not show it at the start of the video
                mediaController.hide());

        // On completion the MediaPlayer is stopped, so playing again needs a new source, which the
        // next bind provides.
        holder.videoView.setOnCompletionListener(mediaPlayer -> {
            //when video completion (done playing) listener trigger
            //stop player and hide mediaController
            mediaPlayer.stop();
            mediaController.hide();

        });
    }


    /**
     * Writes one notification under Users_Notifications/<owner>/Notifications, keyed by the
     * current time in milliseconds, so two notifications made in the same millisecond share a key
     * and the later one overwrites the earlier.
     */
    private void addToHisNotifications(String pUid, String vId, String notification) {
        String timestamp = ""+System.currentTimeMillis();

        HashMap<Object, String> hashMap = new HashMap<>();
        hashMap.put("vId", vId);
        // vId and vIds carry the same value. deletePostAllNotification queries on vId, and
        // deleteGivenVideoLikeNotification queries on vIds.
        hashMap.put("vIds", vId);
        hashMap.put("timestamp", timestamp);
        hashMap.put("pUid", pUid);
        hashMap.put("notification", notification);
        hashMap.put("sUid",myUid);
        hashMap.put("type","video");

        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Users_Notifications");
        // The success and failure callbacks are empty, so a failed notification write leaves no
        // trace in the UI.
        reference.child(pUid).child("Notifications").child(timestamp).setValue(hashMap)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        //sent
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        //failed
                    }
                });
    }

    /**
     * Reads the Storage metadata first to get the file's name, then hands the URL to
     * DownloadManager with a destination in the public Downloads folder. A metadata failure shows
     * its message and no download is queued.
     */
    private void downloadVideo(ModelVideo modelVideo) {
        //video url
        String videoUrl = modelVideo.getVideoUrl();
        //reference video using url
        StorageReference storageReference = FirebaseStorage.getInstance().getReferenceFromUrl(videoUrl);
        storageReference.getMetadata().addOnSuccessListener(storageMetadata -> {
            String videoName = storageMetadata.getName();
            //file path
            String filePath = Environment.DIRECTORY_DOWNLOADS;
            //create download request
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(videoUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // ".mp4" is always appended to the stored name, so a stored name that already ends in
            // .mp4 produces "name.mp4.mp4".
            request.setDestinationInExternalPublicDir(""+filePath, ""+videoName+".mp4");
            Toast.makeText(context, "Downloading...",Toast.LENGTH_SHORT).show();
            // Once the request is queued, DownloadManager runs the download outside the app; its
            // notification stays visible after completion.
            downloadManager.enqueue(request);

        }).addOnFailureListener(e -> Toast.makeText(context, ""+e.getMessage(),Toast.LENGTH_SHORT).show());
    }

    /**
     * Removes every notification in the current user's own list whose vId matches; on delete this
     * is the owner's list, not the lists of the users who acted.
     */
    final void deletePostAllNotification(String vId){
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Users_Notifications");
        ref.child(myUid).child("Notifications").orderByChild("vId").equalTo(vId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot ds: dataSnapshot.getChildren()){
                    ds.getRef().removeValue();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Looks in the owner's notifications for entries tagged with this video, through vIds, and
     * removes only the ones this user sent. Other users' like notifications for the same video
     * stay in place.
     */
    private void deleteGivenVideoLikeNotification(String vId, String uid) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Users_Notifications");
        ref.child(uid).child("Notifications").orderByChild("vIds").equalTo(vId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        //remove
                        for (DataSnapshot ds: dataSnapshot.getChildren()){
                            // sUid is compared with myUid; the query narrows by video, and this
                            // check narrows by sender.
                            if (ds.child("sUid").getValue().equals(myUid)){
                                ds.getRef().removeValue();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }

    /**
     * Equals the list size at the moment it is asked; positions captured by handlers may be stale
     * if the list changes later.
     */
    @Override
    public int getItemCount() {
        return videoList.size();
    }

    //View holder class
    static class HolderVideo extends RecyclerView.ViewHolder {
        //ui views of row_video
        VideoView videoView;
        /**
         * Row views looked up once per holder; several of them also carry state in their tags,
         * which the click handlers read.
         */
        TextView descriptionTv;
        TextView timeTv;
        ImageView downloadFab;
        ImageView uPictureIv;
        TextView uNameTv;
        LinearLayout profileLayout;
        TextView moreBtn;
        ImageView likeBtn;
        ImageView commentBtn;
        TextView pLikesTv;
        TextView pCommentsTv;
        TextView likes;
        TextView pTitleTv;
        TextView gpsTv;
        ImageView pImageIv;
        TextView viewMoreTv;
        TextView videoViews;
        ImageView dislikeBtn;
        TextView pDisLikesTv;
        ImageView playBtn;
        ImageView playBtntwo;
        //live listeners of the bound video, with the query each listens to
        final HashMap<ValueEventListener, Query> listeners = new HashMap<>();


        /**
         * Looks up each child of row_video by id; videoViews comes from R.id.videoviews, in lower
         * case, and its tag serves as the viewed flag for checkIsViewGiven.
         */
        public HolderVideo(@NonNull View itemView) {
            super(itemView);

            //init ui views
            videoView = itemView.findViewById(R.id.videoView);
            descriptionTv = itemView.findViewById(R.id.descriptionTv);
            timeTv = itemView.findViewById(R.id.timeTv);
            downloadFab = itemView.findViewById(R.id.downloadFab);
            uPictureIv = itemView.findViewById(R.id.uPictureIv);
            uNameTv = itemView.findViewById(R.id.uNameTv);
            profileLayout = itemView.findViewById(R.id.profileLayout);
            moreBtn = itemView.findViewById(R.id.moreBtn);
            likeBtn = itemView.findViewById(R.id.likeBtn);
            commentBtn = itemView.findViewById(R.id.commentBtn);
            pLikesTv = itemView.findViewById(R.id.pLikesTv);
            pCommentsTv = itemView.findViewById(R.id.pCommentsTv);
            likes = itemView.findViewById(R.id.likes);
            pTitleTv = itemView.findViewById(R.id.pTitleTv);
            gpsTv = itemView.findViewById(R.id.gpsTv);
            pImageIv = itemView.findViewById(R.id.pImageIv);
            viewMoreTv = itemView.findViewById(R.id.viewMoreTv);
            // The text shows the live view count from nrViews, while the tag holds the viewed
            // state from isViewed; the two fields are written by separate listeners.
            videoViews = itemView.findViewById(R.id.videoviews);
            dislikeBtn = itemView.findViewById(R.id.dislikeBtn);
            pDisLikesTv = itemView.findViewById(R.id.pDisLikesTv);
            playBtn = itemView.findViewById(R.id.playBtn);
            playBtntwo = itemView.findViewById(R.id.playBtntwo);
        }
    }
}
