// Stand-in name for emoji2's EmojiTextViewHelper.
package emojitext

typealias TextViewEmojiHelper = androidx.emoji2.viewsintegration.EmojiTextViewHelper
