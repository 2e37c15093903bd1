/*
 * Four outcome kinds carried in ScannerValidationResult.result for one scan.
 */
package ch.post.it.postappscanner.utils;

public enum EScannerValidationResult
{
	pass,
	ignore,
	terminate,
	error		
}
