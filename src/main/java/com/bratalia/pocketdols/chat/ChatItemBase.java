/*
 * Abstract base type that declares no members or behavior of its own.
 */
package com.bratalia.pocketdols.chat;

public abstract class ChatItemBase {}
