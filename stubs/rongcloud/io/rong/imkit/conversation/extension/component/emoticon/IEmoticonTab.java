// Stand-in for RongCloud IMKit's IEmoticonTab (only the type is used).
package io.rong.imkit.conversation.extension.component.emoticon;

public interface IEmoticonTab {
}
