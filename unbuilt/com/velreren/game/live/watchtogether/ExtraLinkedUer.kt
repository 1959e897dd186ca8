package com.velreren.game.live.watchtogether

import json.JsonField

/**
 * JSON mapping; each property reads the key of the same name.
 */
data class ExtraLinkedUer(
    @JsonField("ui")
    val ui: Int,
    @JsonField("ur")
    val ur: Long,
    @JsonField("ut")
    val ut: Int,
    @JsonField("ls")
    val ls: Int
)
