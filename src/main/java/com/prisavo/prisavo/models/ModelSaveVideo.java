package com.prisavo.prisavo.models;

/** A copy of a video saved under Video_Save/<uid>/<vId>: the same record as ModelVideo. */
public class ModelSaveVideo extends ModelVideo {
}
