/*
 * Declares an empty abstract subtype of CacheProvider that adds no members of its own.
 */
package com.bratalia.pocketdols.chat.videochat.data;

import app.cache.CacheProvider;

public abstract class LocalCacheProvider extends CacheProvider {
}
