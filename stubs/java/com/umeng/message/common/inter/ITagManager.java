// Stand-in for the Umeng push SDK's ITagManager: only its Result type, handed to the tag
// callbacks.
package com.umeng.message.common.inter;

public interface ITagManager {

	class Result {
	}
}
