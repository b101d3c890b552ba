package com.galridex.stories;

/**
 * The tools of the photo editor's tool bar.
 */
public enum ToolType {
    BRUSH,
    TEXT,
    ERASER,
    FILTER,
    EMOJI,
    STICKER,
    UNDO,
    REDO,
    CROP,
    WATERMARK
}
