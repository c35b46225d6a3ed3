package com.bratalia.pocketdols.chat;

/**
 * What the older chat rows (ChatHolderHelper's views) are given about their room when made. The rows
 * read nothing from it yet; the room draws its rows through ChatViewHolderFactory.
 */
public class ChatInfo {
}
