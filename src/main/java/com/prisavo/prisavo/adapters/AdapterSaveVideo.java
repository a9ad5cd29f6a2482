/*
 * Shows the signed-in user's saved videos as rows of row_save_video, one per ModelSaveVideo in
 * saveVideos. onBindViewHolder fills the row from the model, prepares the VideoView, and attaches
 * live Realtime Database listeners through listen: whether the video still exists, its view count,
 * whether this user viewed it, and whether it is still saved. listen records each listener in the
 * holder, so the next bind of a recycled row detaches them before adding its own. Profile and
 * options clicks first run a one-shot check of the other user's BlockedUsers node. The options
 * menu leads to help and report dialogs, which write under Video_Help and Videos_Report keyed by
 * the video's timestamp and the user's uid.
 */
package com.prisavo.prisavo.adapters;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.prisavo.prisavo.R;
import com.prisavo.prisavo.ThereProfileActivity;
import com.prisavo.prisavo.VideoDetailActivity;
import com.prisavo.prisavo.VideoFullActivity;
import com.prisavo.prisavo.constannts.ConstantForHelpVideo;
import com.prisavo.prisavo.constannts.ConstantsForReport;
import com.prisavo.prisavo.models.ModelSaveVideo;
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
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Rows index straight into saveVideos, and the help and report uploads read the same list by the
 * position captured at bind time.
 */
public class AdapterSaveVideo extends RecyclerView.Adapter<AdapterSaveVideo.HolderVideo>{

    private Context context;
    private ArrayList<ModelSaveVideo> saveVideos;
    /**
     * Read once in the constructor from the current FirebaseAuth user; it is the key under
     * Video_Save, Video_Views, Video_Help and Videos_Report for every write made here.
     */
    String myUid;
    /**
     * Set again on each bind and read by the three block checks for the uid to match in the other
     * user's BlockedUsers.
     */
    FirebaseUser firebaseUser;

    /**
     * The list is kept by reference, so changes made to it elsewhere show only after the
     * RecyclerView is notified.
     */
    public AdapterSaveVideo(Context context, ArrayList<ModelSaveVideo> saveVideos) {
        this.context = context;
        this.saveVideos = saveVideos;

        // getCurrentUser returns null when nobody is signed in, and getUid is called on it
        // directly, so the adapter must be built after sign-in.
        myUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    @NonNull
    @Override
    public AdapterSaveVideo.HolderVideo onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.row_save_video,parent,false);

        return new AdapterSaveVideo.HolderVideo(view);
    }

    /**
     * Binding sets the static text and images at once, while the deleted notice, view count,
     * viewed tag and save icon arrive later from the listeners that this call registers.
     */
    @Override
    public void onBindViewHolder(@NonNull AdapterSaveVideo.HolderVideo holder, int position) {
        // A recycled row still hears the video it showed before; stop that before binding this one.
        for (ValueEventListener listener : holder.listeners.keySet()) {
            // Each listener is removed from the query it was added to, which is why the holder
            // keeps the query alongside the listener.
            holder.listeners.get(listener).removeEventListener(listener);
        }
        // Cleared after removal so the listen calls below start a fresh set that belongs only to
        // this video.
        holder.listeners.clear();
        ModelSaveVideo modelVideo = saveVideos.get(position);

        final String videoId  = modelVideo.getvId();
        String uName = modelVideo.getuName();
        String uDp = modelVideo.getuDp();
        String uid = modelVideo.getUid();
        String title = modelVideo.getTitle();
        String pLocation = modelVideo.getpLocation();
        String timestamp = modelVideo.getTimestamp();
        String videoUrl = modelVideo.getVideoUrl();
        String vcImage = modelVideo.getVcImage();
        String vComments = modelVideo.getvComments();

        //input data..
        setVideoUrl(modelVideo, holder);

        String description = modelVideo.getDescription();
        String vCommsOnOff = modelVideo.getvCommsOnOff();
        String whoCanDownload = modelVideo.getWhoCanDownload();

        //convert format..
        Calendar calendar = Calendar.getInstance();
        // timestamp holds epoch milliseconds as text; a value that is not a whole number makes
        // parseLong throw and the bind fails.
        calendar.setTimeInMillis(Long.parseLong(timestamp));
        // "hh" is the hour of the half day from 1 to 12, so a time at noon shows as "12:00 PM", not
        // "0:00 PM".
        String dateTime = DateFormat.format("dd/MM/yyyy hh:mm a",calendar).toString();

        //set data..
        holder.uNameTv.setText(uName);
        holder.gpsTv.setText(pLocation);
        // vComments is shown as stored, so a value of "3" shows as "3 comments".
        holder.pCommentsTv.setText(vComments+" comments");

        //check for delete video
        checkIsVideoDelete(holder,videoId,dateTime,vcImage,uid,videoUrl,position);

        // Refreshed here so the block checks started from this row's clicks read the user signed
        // in at bind time.
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        //check data..
        nrViews(holder,videoId);
        // isViewed keeps the videoViews tag that checkIsViewGiven later reads to decide whether a
        // tap adds a view; nrViews only writes the count text.
        isViewed(holder,videoId);

        //input data upDp..
        try {
            // Picasso fills uPictureIv asynchronously with the placeholder first; the catch sets
            // the same placeholder directly if building the request throws.
            Picasso.get().load(uDp)
                    .placeholder(R.drawable.ic_user_visible)
                    .into(holder.uPictureIv);
        }catch (Exception e){
            holder.uPictureIv.setImageResource(R.drawable.ic_user_visible);
        }

        //input data of video..
        if(title.equals("")){
            //hide title if empty..
            holder.pTitleTv.setVisibility(View.GONE);
            // viewMoreTv hidden here is shown again below whenever description is not empty, so
            // its final state follows the description alone.
            holder.viewMoreTv.setVisibility(View.GONE);
        }
        else {
            // Visibility is reset in both branches because a recycled row may still carry GONE
            // from the video it showed before.
            holder.pTitleTv.setVisibility(View.VISIBLE);
            holder.pTitleTv.setText(title);
        }
        if(description.equals("")){
            //hide descriptionTv if empty..
            holder.descriptionTv.setVisibility(View.GONE);
            holder.viewMoreTv.setVisibility(View.GONE);
        }
        else {
            holder.descriptionTv.setVisibility(View.VISIBLE);
            holder.descriptionTv.setText(description);
            // A title alone does not show viewMoreTv; only a non-empty description does.
            holder.viewMoreTv.setVisibility(View.VISIBLE);
        }
        if(pLocation.equals("")){
            //hide gpsTv if empty..
            holder.gpsTv.setVisibility(View.GONE);
        }else {
            holder.gpsTv.setVisibility(View.VISIBLE);
        }
        // "noImage" marks a video without a cover; checkIsVideoDelete repeats this test to choose
        // between the VideoView and the cover image as the tap target.
        if( vcImage.equals("noImage")){
            //hide pImageIv..
            holder.pImageIv.setVisibility(View.GONE);
        }else {
            holder.pImageIv.setVisibility(View.VISIBLE);
            try {
                // The cover loads asynchronously with ic_refresh_new as placeholder, and the catch
                // falls back to that drawable if the request cannot be built.
                Picasso.get().load(vcImage)
                        .placeholder(R.drawable.ic_refresh_new)
                        .into(holder.pImageIv);
            }catch (Exception e){
                holder.pImageIv.setImageResource(R.drawable.ic_refresh_new);
            }
        }


        //handel saved video button click listen..
        isSaved(holder,videoId);
        // Removes Video_Save/<myUid>/<videoId> without reading the saved tag; the isSaved listener
        // then sees the child gone and switches the icon, while saveVideos itself is not changed
        // here.
        holder.saveBtn.setOnClickListener(v -> {
            FirebaseDatabase.getInstance().getReference()
                    .child("Video_Save")
                    .child(myUid)
                    .child(videoId)
                    .removeValue();
            // Shown as soon as removeValue is issued, without waiting for the write to finish.
            Toast.makeText(context,"Video remove from save..",Toast.LENGTH_SHORT).show();
        });

        //download video..
        holder.downloadFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "everyone" starts a download and only "noOne" shows the refusal; any other
                // value does nothing on tap.
                if (whoCanDownload.equals("everyone")){
                    downloadVideo(modelVideo);
                }else if (whoCanDownload.equals("noOne")){
                    Toast.makeText(context,"Can't download this video.",Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * The row content is only made visible, and its click listeners only set, when
     * Videos/<videoId> has at least one child. For a node that no longer exists the row shows the
     * deleted notice, whatever the layout or an earlier bind left in it.
     */
    private void checkIsVideoDelete(AdapterSaveVideo.HolderVideo holder, String videoId, String dateTime, String vcImage, String uid, String videoUrl, int position) {
        // The listener stays live, so a video removed while its row is on screen flips the row to
        // the deleted notice on the next change.
        listen(holder, FirebaseDatabase.getInstance().getReference("Videos")
                .child(videoId),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Shown as deleted, with no actions, unless the loop below finds the video.
                        holder.timeTv.setVisibility(View.GONE);
                        holder.layout_one.setVisibility(View.GONE);
                        holder.deleteVideoTv.setVisibility(View.VISIBLE);
                        // Clearing these handlers keeps a recycled row from acting on the uid and
                        // id of the video it showed before.
                        holder.profileLayout.setOnClickListener(null);
                        holder.moreBtn.setOnClickListener(null);
                        // Any child counts, and each one passes exists(), so the setup below runs
                        // once per child of the video node with the same values.
                        for (DataSnapshot ds : snapshot.getChildren()){
                            if (ds.exists()){
                                //set time..
                                holder.timeTv.setText(dateTime);
                                holder.timeTv.setVisibility(View.VISIBLE);
                                holder.layout_one.setVisibility(View.VISIBLE);

                                holder.deleteVideoTv.setVisibility(View.GONE);

                                //set video URl..
                                if (vcImage.equals("noImage")){
                                    // With no cover, the VideoView showing the still frame from
                                    // setVideoUrl is the tap target and playBtn is shown instead
                                    // of playBtntwo.
                                    holder.videoView.setVisibility(View.VISIBLE);
                                    holder.playBtn.setVisibility(View.VISIBLE);
                                    holder.playBtntwo.setVisibility(View.GONE);

                                    holder.pImageIv.setVisibility(View.GONE);

                                    holder.videoView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Opens VideoDetailActivity for this id and then asks
                                            // checkIsViewGiven to count a view, which it does only
                                            // while the row's tag is still "like".
                                            Intent intent = new Intent(context, VideoDetailActivity.class);
                                            intent.putExtra("videoId", videoId);
                                            context.startActivity(intent);

                                            //update views..
                                            checkIsViewGiven(holder, videoId);
                                            Toast.makeText(context,"For full screen, rotate your screen..",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                                else {
                                    // With a cover, the image takes the place of the VideoView,
                                    // becomes the tap target and shows playBtntwo.
                                    holder.videoView.setVisibility(View.GONE);

                                    holder.pImageIv.setVisibility(View.VISIBLE);
                                    holder.playBtn.setVisibility(View.GONE);
                                    holder.playBtntwo.setVisibility(View.VISIBLE);

                                    //when click on pictureIv play video..
                                    holder.pImageIv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, VideoDetailActivity.class);
                                            intent.putExtra("videoId", videoId);
                                            context.startActivity(intent);

                                            //update views..
                                            checkIsViewGiven(holder, videoId);
                                            Toast.makeText(context,"For full screen, rotate your screen..",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                //when click on user profile..
                                holder.profileLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping your own avatar does nothing; another user's
                                        // goes through checkBlock, which opens their profile only
                                        // if they have not blocked you.
                                        if (uid.equals(myUid)){
                                            //our'e video...!
                                        }else {
                                            checkBlock(uid);
                                        }
                                    }
                                });

                                //when click on more button..
                                holder.moreBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The popup is built only after the block check passes, so
                                        // a user who blocked you shows the toast and no menu.
                                        checkBlockForMoreButton(holder.moreBtn, uid, myUid, videoId, videoUrl, vcImage, position);
                                    }
                                });

                                //when click on viewMoreTv.
                                holder.viewMoreTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opening details from here does not call
                                        // checkIsViewGiven, so it adds no view.
                                        Intent intent = new Intent(context, VideoDetailActivity.class);
                                        intent.putExtra("videoId", videoId);
                                        context.startActivity(intent);
                                    }
                                });

                            }
                        }

                    }

                    // A cancelled read leaves the row as the last onDataChange or the layout left
                    // it.
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Attaches a live listener for the row and keeps it in the holder, so that binding the row to
     * another video removes it.
     */
    private void listen(AdapterSaveVideo.HolderVideo holder, Query query, ValueEventListener listener) {
        query.addValueEventListener(listener);
        // Each bind creates new anonymous listeners, so keys never collide and every attached
        // listener has an entry for onBindViewHolder to remove.
        holder.listeners.put(listener, query);
    }

    /**
     * Listens to the whole Video_Views node, so a change under any video calls back every bound
     * row; the tag becomes "liked" when Video_Views/<videoId>/<myUid> exists and "like" otherwise.
     */
    private void isViewed(AdapterSaveVideo.HolderVideo holder, String videoId) {
        //check view and set tag..
        listen(holder, FirebaseDatabase.getInstance().getReference()
                .child("Video_Views"),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.child(videoId).hasChild(myUid)){
                            //in my list
                            //used like 'likeBtn' for 'viewBtn'.
                            holder.videoViews.setTag("liked");
                        }else {
                            //not in my list
                            //used like 'likeBtn' for 'viewBtn'.
                            holder.videoViews.setTag("like");
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * The count is the number of children under Video_Views/<videoId>, one per user who viewed, so
     * three viewers show "3" and a missing node shows "0".
     */
    private void nrViews(AdapterSaveVideo.HolderVideo holder, String videoId) {
        //get views count..
        listen(holder, FirebaseDatabase.getInstance().getReference()
                .child("Video_Views")
                .child(videoId),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        //get total views for video
                        String nrVideoViews = ""+snapshot.getChildrenCount();
                        //set views count..
                        holder.videoViews.setText(nrVideoViews);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * One-shot query for entries in hisUid's BlockedUsers whose uid field equals the current
     * user's uid; any match means this user is blocked.
     */
    private void checkBlock(String hisUid) {

        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Users");
        //check whether that user blocked me
        reference.child(hisUid).child("BlockedUsers").orderByChild("uid").equalTo(firebaseUser.getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        //blocked
                        for (DataSnapshot ds : snapshot.getChildren()){
                            // The first matching child is enough; returning skips the profile
                            // launch below.
                            if(ds.exists()){
                                Toast.makeText(context,"You're blocked by that user",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        //not blocked
                        Intent intent = new Intent(context, ThereProfileActivity.class);
                        // Reached only when the query returned no children.
                        intent.putExtra("uid", hisUid);
                        context.startActivity(intent);

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Same block test as checkBlock, but a passing check opens VideoFullActivity for the video
     * instead of a profile.
     */
    private void checkBlockForComment(String hisUid, String videoId) {

        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Users");
        //check whether that user blocked me
        reference.child(hisUid).child("BlockedUsers").orderByChild("uid").equalTo(firebaseUser.getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        //blocked
                        for (DataSnapshot ds : snapshot.getChildren()){
                            if(ds.exists()){
                                Toast.makeText(context,"You're blocked by that user",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        //not blocked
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
     * The myUid parameter shadows the field and carries the same value from the click handler into
     * showMoreOptions.
     */
    private void checkBlockForMoreButton(TextView moreBtn, String hisUid, String myUid, String videoId, String vUrl, String vcImage, int position) {

        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Users");
        //check whether that user blocked me
        reference.child(hisUid).child("BlockedUsers").orderByChild("uid").equalTo(firebaseUser.getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        //blocked
                        for (DataSnapshot ds : snapshot.getChildren()){
                            // A match stops here, so showMoreOptions is reached only for a user
                            // not in hisUid's BlockedUsers.
                            if(ds.exists()){
                                Toast.makeText(context,"You're blocked by that user",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        //not blocked
                        showMoreOptions(moreBtn,hisUid,myUid,videoId,vUrl,vcImage,position);

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Same logic as the overload taking this adapter's HolderVideo, applied to a holder of
     * AdapterVideo.
     */
    private void checkIsViewGiven(AdapterVideo.HolderVideo holder, String videoId) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Video_Views").child(videoId);

        // The decision rests on the tag that isViewed keeps, not on the snapshot read here.
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                //if not viewed yet.....
                if (holder.videoViews.getTag().equals("like")){
                    //add view..
                    FirebaseDatabase.getInstance().getReference().child("Video_Views")
                            .child(videoId)
                            .child(myUid)
                            .setValue(true);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Owners get items with ids 0 to 2 and other users ids 3 and 4; the listener below acts on ids
     * 2, 3 and 4.
     */
    private void showMoreOptions(TextView moreBtn, String hisUid, String myUid, String videoId, String vUrl, String vcImage, int position) {
        // Gravity.END aligns the popup with the end edge of moreBtn.
        PopupMenu popupMenu = new PopupMenu(context, moreBtn, Gravity.END);
        if (hisUid.equals(myUid)){
            //post is of u, in setting
            popupMenu.getMenu().add(Menu.NONE, 0, 0, "Edit Video Cover/Info");
            popupMenu.getMenu().add(Menu.NONE, 1, 0, "Delete");
            popupMenu.getMenu().add(Menu.NONE, 2, 0, "Help");
        }
        else {
            //post is of other, setting
            popupMenu.getMenu().add(Menu.NONE, 3, 0, "View Detail");
            popupMenu.getMenu().add(Menu.NONE, 4, 0, "report");
        }

        //handel item..e click
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // Help is offered only on the user's own videos and report only on others', as set
                // by the menu built above.
                if (id == 2){
                    //Help is clicked
                    showHelpDialog(position);
                } else if (id == 3){
                    //View is clicked
                    Intent intent = new Intent(context, VideoFullActivity.class);
                    intent.putExtra("videoId", videoId);
                    context.startActivity(intent);
                } else if (id == 4){
                    //Report is clicked
                    showReportDialog(position);
                }
                // Returning false reports the click as not consumed by this listener.
                return false;
            }
        });
        //show menu
        popupMenu.show();
    }

    /**
     * The help text can only come from ConstantForHelpVideo.helpVideoCategory; the button and the
     * text field open the same picker, and the chosen string is written into helpEt.
     */
    private void showHelpDialog(int position) {
        ///inflate layout for dialog..
        View view = LayoutInflater.from(context).inflate(R.layout.help_dialog,null);
        //init views for dialog..
        TextView helpEt = view.findViewById(R.id.helpEt);
        TextView categoryBtn = view.findViewById(R.id.selectHelpCategoryBtn);
        Button sendHelpBtn = view.findViewById(R.id.sendHelpBtn);

        //ui..
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        //create and show dialod..
        AlertDialog dialog_one = builder.create();
        // Shown before the click handlers are set; that is enough since no click can arrive before
        // this method returns.
        dialog_one.show();

        //select help category btn..
        categoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker uses the framework AlertDialog on top of the AppCompat dialog that
                // holds the form.
                new android.app.AlertDialog.Builder(context)
                        .setTitle("Why you want help?")
                        .setItems(ConstantForHelpVideo.helpVideoCategory, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index of the tapped item in the same array given to
                                // setItems, so the lookup matches what was shown.
                                String category = ConstantForHelpVideo.helpVideoCategory[which];
                                helpEt.setText(category);
                            }
                        }).show();
            }
        });

        //select help category on text..
        helpEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new android.app.AlertDialog.Builder(context)
                        .setTitle("Why you want help?")
                        .setItems(ConstantForHelpVideo.helpVideoCategory, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String category = ConstantForHelpVideo.helpVideoCategory[which];
                                helpEt.setText(category);
                            }
                        }).show();
            }
        });

        sendHelpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // input data with button
                String help = helpEt.getText().toString().trim();

                //validation..
                if (TextUtils.isEmpty(help)) {
                    Toast.makeText(context,"Please select help type...",Toast.LENGTH_SHORT).show();
                    // An empty or blank field stops here and the dialog stays open for a choice.
                    return;
                }

                // position is the adapter position captured when the row was bound; the upload
                // reads the video timestamp at that index.
                uploadVideoHelpData(help,position);
                //ui..
                dialog_one.dismiss();
            }
        });
    }

    /**
     * The video's timestamp serves as its id: it fills pId and pTime and keys the entry under
     * Video_Help, with one entry per user, so a second request from the same user replaces the
     * first.
     */
    private void uploadVideoHelpData(String help, int position) {
        //video timestamp..
        String timestamp = saveVideos.get(position).getTimestamp();


        //update to firebase database
        HashMap<String,Object> hashMap = new HashMap<>();
        //put map details
        hashMap.put("uid",myUid);
        hashMap.put("help",help);
        hashMap.put("pId",timestamp);
        hashMap.put("pTime",timestamp);

        //upload to firebase database
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Video_Help");
        // setValue replaces everything at Video_Help/<timestamp>/<myUid> with this map.
        reference.child(timestamp).child(myUid).setValue(hashMap)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        //update..
                        Toast.makeText(context,"As soon as possible, we will solve your problem soon...",Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    // The failure toast shows the exception's message, prefixed with an empty
                    // string so a null message prints as "null".
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        //failed..
                        Toast.makeText(context,""+e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Same flow as showHelpDialog, with categories from ConstantsForReport.reportCategory and the
     * send button of report_dialog.
     */
    private void showReportDialog(int position) {
        ///inflate layout for dialog..
        View view = LayoutInflater.from(context).inflate(R.layout.report_dialog,null);
        //init views for dialog..
        TextView reportEt = view.findViewById(R.id.reportEt);
        TextView categoryBtn = view.findViewById(R.id.selectCategoryBtn);
        // This button sends the report once a category is chosen.
        Button updateBtn = view.findViewById(R.id.updatePasswordBtn);

        //ui..
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        //create and show dialod..
        AlertDialog dialog_one = builder.create();
        dialog_one.show();

        //select report btn..
        categoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new android.app.AlertDialog.Builder(context)
                        .setTitle("Why are you report?")
                        .setItems(ConstantsForReport.reportCategory, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads the category at the tapped index from the array the picker
                                // listed.
                                String category = ConstantsForReport.reportCategory[which];
                                reportEt.setText(category);
                            }
                        }).show();
            }
        });

        //select report on text..
        reportEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new android.app.AlertDialog.Builder(context)
                        .setTitle("Why are you report?")
                        .setItems(ConstantsForReport.reportCategory, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String category = ConstantsForReport.reportCategory[which];
                                reportEt.setText(category);
                            }
                        }).show();
            }
        });

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // input data with button
                String report = reportEt.getText().toString().trim();

                //validation..
                if (TextUtils.isEmpty(report)) {
                    Toast.makeText(context,"Please select report type...",Toast.LENGTH_SHORT).show();
                    // An empty or blank field stops here and leaves the dialog open.
                    return;
                }

                uploadData(report,position);
                //ui..
                dialog_one.dismiss();
            }
        });
    }

    /**
     * Writes to Videos_Report/<timestamp>/<myUid>, so each user keeps at most one report per video
     * and a new one replaces it.
     */
    private void uploadData(String report, int position) {
        //video timestamp..
        String timestamp = saveVideos.get(position).getTimestamp();


        //update to firebase database
        HashMap<String,Object> hashMap = new HashMap<>();
        //put map details
        hashMap.put("uid",myUid);
        hashMap.put("report",report);
        hashMap.put("pId",timestamp);
        hashMap.put("pTime",timestamp);

        //upload to firebase database
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Videos_Report");
        // Only the path and map differ from uploadVideoHelpData; the success toast confirms the
        // write finished.
        reference.child(timestamp).child(myUid).setValue(hashMap)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        //update..
                        Toast.makeText(context,"Successfully reported...",Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        //failed..
                        Toast.makeText(context,""+e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Runs only from the download button when whoCanDownload is "everyone"; the file name comes
     * from Storage metadata and the bytes from the stored URL.
     */
    private void downloadVideo(ModelSaveVideo video) {
        String vidUrl = video.getVideoUrl();
        // using the http url of the file to obtain its reference.
        StorageReference ref = FirebaseStorage.getInstance().getReferenceFromUrl(vidUrl);

        // Metadata is fetched only for the file name; the download request uses the original URL.
        ref.getMetadata().addOnSuccessListener(new OnSuccessListener<StorageMetadata>() {
            @Override
            public void onSuccess(StorageMetadata storageMetadata) {
                //get file name
                String fileName = storageMetadata.getName();

                //path where download or save video
                String destinationPath = Environment.DIRECTORY_DOWNLOADS;

                //start download..
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // Parsed from the same URL that built the Storage reference above.
                Uri uri = Uri.parse(vidUrl);

                //create download request
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // The system notification shows progress and stays after completion.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // Saved in the public Downloads directory under the stored name plus ".mp4": a
                // name "clip" becomes "clip.mp4" and a name "clip.mp4" becomes "clip.mp4.mp4".
                request.setDestinationInExternalPublicDir("" + destinationPath, "" + fileName + ".mp4");

                // Shown before enqueue, since DownloadManager runs the transfer in the background.
                Toast.makeText(context,"Downloading...",Toast.LENGTH_SHORT).show();

                //add request to queue
                downloadManager.enqueue(request);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Metadata failures end here and nothing is enqueued.
                Toast.makeText(context,""+e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adds Video_Views/<videoId>/<myUid> = true only while the row's tag is "like", meaning
     * isViewed found no entry for this user; once the tag turns "liked" a tap writes nothing, so
     * each user counts once.
     */
    private void checkIsViewGiven(HolderVideo holder, String videoId) {
        // The reference is only the trigger for one read; the write below builds its own path from
        // the root.
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Video_Views").child(videoId);

        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                //if not viewed yet.....
                if (holder.videoViews.getTag().equals("like")){
                    //add view..
                    FirebaseDatabase.getInstance().getReference().child("Video_Views")
                            .child(videoId)
                            .child(myUid)
                            .setValue(true);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Loads the stored URL into the row's VideoView without starting playback, and wires buffering
     * events to the row's progress bar.
     */
    private void setVideoUrl(ModelSaveVideo modelVideo, HolderVideo holder) {
        //set visibility of progressBar
        holder.progressBar.setVisibility(View.GONE);

        //get url of video..
        String videoUrl = modelVideo.getVideoUrl();
        //mediaController is for Play, Pause, Forward, Rewind.
        MediaController mediaController = new MediaController(context);
        // setMediaController(null) below leaves the VideoView without an attached controller; this
        // one is only hidden by the prepared and completion callbacks.
        mediaController.setAnchorView(holder.videoView);

        //By setVideoUri() method. we will set uri of video(from firebase storage)
        Uri videoUri = Uri.parse(videoUrl);
        holder.videoView.setMediaController(null);
        holder.videoView.setVideoURI(videoUri);
        holder.videoView.requestFocus();
        // seekTo takes milliseconds, and VideoView applies a seek made before preparation once the
        // player is ready, so the row shows that early frame as a still.
        holder.videoView.seekTo(9);


        holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                //don't start it show first frame of frame as thumbnail, but start when user click play button...
                //hide mediaController when video is ready to play
                mediaController.hide();
            }
        });



        holder.videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The three handled events return true as consumed; any other event returns false.
                switch (what){
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:{
                        // Rendering has begun, so any spinner left from buffering is hidden.
                        holder.progressBar.setVisibility(View.GONE);
                        return true;
                    }
                    //Buffering started..
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:{
                        holder.progressBar.setVisibility(View.VISIBLE);
                        return true;
                    }
                    //Buffering ended...
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:{
                        holder.progressBar.setVisibility(View.GONE);
                        return true;
                    }
                }
                return false;
            }
        });

        //on completion listener, stop video when complete
        holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops the player at the end of the clip and hides the controller.
                mp.stop();
                mediaController.hide();
            }
        });
    }

    /**
     * Listens to the whole Video_Save node; the icon and tag follow whether
     * Video_Save/<myUid>/<videoId> exists, so after the save button removes it they change to
     * ic_save_new and "save".
     */
    private void isSaved(AdapterSaveVideo.HolderVideo holder, String videoId) {
        //check saved and set save icon..
        listen(holder, FirebaseDatabase.getInstance().getReference()
                .child("Video_Save"),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Re-evaluated on every change under Video_Save, including other users'
                        // saves.
                        if (snapshot.child(myUid).hasChild(videoId)){
                            //in my list
                            holder.saveBtn.setImageResource(R.drawable.ic_save_new_two);
                            holder.saveBtn.setTag("saved");
                        }else {
                            //not in my list
                            holder.saveBtn.setImageResource(R.drawable.ic_save_new);
                            holder.saveBtn.setTag("save");
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }



    @Override
    public int getItemCount() {
        // One row per entry in saveVideos, including videos whose Videos node no longer exists;
        // those rows show the deleted notice.
        return saveVideos.size();
    }


    //view holder class
    static class HolderVideo extends RecyclerView.ViewHolder {

        //UI view for row_save_video.xml

        VideoView videoView;
        /**
         * timeTv stays hidden until the video node is found to exist.
         */
        TextView descriptionTv,timeTv;
        ImageView downloadFab;
        ImageView uPictureIv;
        TextView uNameTv;
        LinearLayout profileLayout;
        TextView moreBtn;
        /**
         * Its tag is "saved" or "save", set by isSaved with the matching icon.
         */
        ImageView saveBtn;
        ImageView commentBtn;
        TextView pLikesTv; //show total likes, like "100 Likes"
        TextView pCommentsTv; //show total comments like"200 Comments"
        ProgressBar progressBar;

        //view for previous like layout
        TextView likes; //show like video
        TextView pTitleTv;
        TextView gpsTv;
        /**
         * The cover image; when a cover exists it is also the tap target that opens details.
         */
        ImageView pImageIv;
        TextView viewMoreTv;

        //videoviews..
        TextView videoViews;

        //dislike..
        ImageView dislikeBtn;
        TextView pDisLikesTv; //show total dislikes. like "100 DisLikes"

        //playBtn
        ImageView playBtn, playBtntwo;

        //linear layout
        LinearLayout layout_one;

        /**
         * Shown, in place of layout_one and the time, while Videos/<videoId> has no children.
         */
        TextView deleteVideoTv;

        //live listeners of the bound video, with the query each listens to
        final HashMap<ValueEventListener, Query> listeners = new HashMap<>();


        /**
         * Looks up the row's views once so each bind only sets their content and listeners.
         */
        public HolderVideo(@NonNull View itemView) {
            super(itemView);

            //init UI view for row_save_video.xml
            videoView = itemView.findViewById(R.id.videoView);
            descriptionTv = itemView.findViewById(R.id.descriptionTv);
            timeTv = itemView.findViewById(R.id.timeTv);
            downloadFab = itemView.findViewById(R.id.downloadFab);
            uPictureIv = itemView.findViewById(R.id.uPictureIv);
            uNameTv = itemView.findViewById(R.id.uNameTv);
            profileLayout = itemView.findViewById(R.id.profileLayout);
            moreBtn = itemView.findViewById(R.id.moreBtn);
            saveBtn = itemView.findViewById(R.id.saveBtn);
            commentBtn = itemView.findViewById(R.id.commentBtn);
            pLikesTv = itemView.findViewById(R.id.pLikesTv); //show total likes, like "100 Likes"
            pCommentsTv = itemView.findViewById(R.id.pCommentsTv); //show total comments like"200 Comments"
            progressBar = itemView.findViewById(R.id.progressBar);

            //for previous like layout
            likes = itemView.findViewById(R.id.likes);
            pTitleTv = itemView.findViewById(R.id.pTitleTv);
            gpsTv = itemView.findViewById(R.id.gpsTv);
            pImageIv = itemView.findViewById(R.id.pImageIv);
            viewMoreTv = itemView.findViewById(R.id.viewMoreTv);

            //videoviews.
            videoViews = itemView.findViewById(R.id.videoviews);

            //dislike...
            dislikeBtn = itemView.findViewById(R.id.dislikeBtn);
            pDisLikesTv = itemView.findViewById(R.id.pDisLikesTv);

            //playBtn
            playBtn = itemView.findViewById(R.id.playBtn);
            playBtntwo = itemView.findViewById(R.id.playBtntwo);

            //linear layout
            layout_one = itemView.findViewById(R.id.layout_one);

            deleteVideoTv = itemView.findViewById(R.id.deleteVideoTv);
        }
    }
}
