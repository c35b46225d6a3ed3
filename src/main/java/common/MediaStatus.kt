package common

/** Where an attachment of a post being written stands: just picked, changed in the viewer, or already on the server. */
enum class MediaStatus { NEW, CHANGED, UPLOADED }

/** What a progress callback gets besides a percentage (0..100): the work began, ended or failed. */
enum class ProgressState(val code: Int) { START(-1), SUCCESS(-2), FAILED(-3) }
