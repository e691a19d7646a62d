/*
 * Callback that receives a job code and description to filter by.
 */
package com.wellavel.ehub.interfaces;

public interface IJobFilterable { 
	void onJobFilter(String jobCode, String jobDescription);
}
