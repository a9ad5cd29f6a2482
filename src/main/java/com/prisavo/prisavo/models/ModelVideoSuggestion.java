package com.prisavo.prisavo.models;

/** A video from Videos, shown as a suggestion: the same record as ModelVideo. */
public class ModelVideoSuggestion extends ModelVideo {
}
