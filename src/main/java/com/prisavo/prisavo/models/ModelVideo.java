/*
 * Carries one video record as plain strings, each returned unchanged by its getter; with no
 * setters, the object is filled only when the database maps a snapshot onto it.
 */
package com.prisavo.prisavo.models;

/**
 * One video as stored under Videos/<vId> (and copied under Video_Save/<uid>/<vId>); the database
 * fills the fields of the same names.
 */
public class ModelVideo {
    private String vId, uid, uName, uEmail, uDp, title, description, pLocation, timestamp, videoUrl,
            vcImage, vComments, vLikes, vCommsOnOff, whoCanDownload, tag;

    /**
     * DataSnapshot.getValue(Class) needs this no-argument constructor to create the object before
     * it fills it.
     */
    public ModelVideo() {
    }

    public String getvId() {
        return vId;
    }

    public String getUid() {
        return uid;
    }

    public String getuName() {
        return uName;
    }

    public String getuEmail() {
        return uEmail;
    }

    public String getuDp() {
        return uDp;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getpLocation() {
        return pLocation;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVcImage() {
        return vcImage;
    }

    public String getvComments() {
        return vComments;
    }

    public String getvCommsOnOff() {
        return vCommsOnOff;
    }

    public String getWhoCanDownload() {
        return whoCanDownload;
    }
}
