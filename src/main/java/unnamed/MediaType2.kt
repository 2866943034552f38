/*
 * Lists three media kinds as enum constants: image, video and text.
 */
package unnamed

enum class MediaType2 {
    IMAGE,
    VIDEO,
    TEXT
}
