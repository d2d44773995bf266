// Stand-in (library internals: a registry entry of Glide-like encoders/transcoders), reached only from app.media4.MediaCollection, which nothing in the app constructs.
package handler

interface MediaHandler
