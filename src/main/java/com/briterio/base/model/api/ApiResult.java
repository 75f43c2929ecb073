package com.briterio.base.model.api;

import java.util.List;

/**
 * One page of a list answer: {"data":[...],"_links":{"next":...}}. next is null on the last page.
 */
public class ApiResult<T> {

	public List<T> data;

	public Links _links;

	public static class Links {
		public String next;
	}
}
