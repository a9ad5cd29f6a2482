package com.prisavo.prisavo.constannts;

/** The kinds of help a user can ask for about their own video. */
public class ConstantForHelpVideo {
    public static final String[] helpVideoCategory = {
            "Video is not playing",
            "Cover image is not showing",
            "Cannot edit the video",
            "Cannot delete the video",
            "Something else"
    };
}
