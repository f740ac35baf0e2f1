/*
 * The name and content of one upload, both held as strings and filled through setters; the class
 * declares no getters.
 */
package com.fenronex.vendors.app.model;

import com.fenronex.vendors.app.base.BaseModel;

/**
 * 上传文件
 */
public class FileBean extends BaseModel {

	private String fileName;
	private String fileContent;

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileContent(String fileContent) {
		this.fileContent = fileContent;
	}
}
