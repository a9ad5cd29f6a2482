package com.prisavo.prisavo.constannts;

/** The reasons a user can give when reporting someone else's video. */
public class ConstantsForReport {
    public static final String[] reportCategory = {
            "Spam",
            "Nudity or sexual content",
            "Violence",
            "Hate speech",
            "Harassment or bullying",
            "False information",
            "Copyright infringement",
            "Something else"
    };
}
