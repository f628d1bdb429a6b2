/*
 * A two-way callback: a typed value on success, or a message string on failure.
 */
package com.belvenor.jqgamesdk.result;

/**
 * Answer of an SDK call: onSuccess with its value, or onFail with the reason.
 */
public interface IResult<T> {
	void onSuccess(T t);

	void onFail(String msg);
}
