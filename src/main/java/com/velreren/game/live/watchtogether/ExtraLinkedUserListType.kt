/*
 * Captures a list type of nullable ExtraLinkedUer entries for Gson parsing.
 */
package com.velreren.game.live.watchtogether

import com.google.gson.reflect.TypeToken

internal class ExtraLinkedUserListType : TypeToken<List<ExtraLinkedUer?>?>()
