package com.melverio.game.racingengine.widget;

import java.util.Stack;

/**
 * A single global stack of pages. The top page is the one currently shown.
 */
public class PageStack {
	private static Stack<Page> mGroupStack = new Stack<Page>();
	private static PageStack instance = null;

	public static PageStack getScreenManager(){
		if(instance == null)
			instance = new PageStack();
		
		return instance;
	}
	
	public void popPage() {
		// Requires a non-empty stack, since Stack.peek throws on an empty one.
		Page page = mGroupStack.peek();
		if(page != null){
			mGroupStack.pop();
			page.hide();
		}
	}
	/**
	 * This always pops the top entry, whichever page is passed in.
	 */
	public void popPage(Page page) {
		if(page != null){
			mGroupStack.pop();
			page.hide();
		}
	}

	/**
	 * The current page, if any, starts hiding before the new one shows.
	 */
	public void pushPage(Page page) {
		Page current = currentPage();
		if(current != null)
			current.hide();
		mGroupStack.push(page);
		page.show();
	}

	/**
	 * If cls is null, pages are popped until the stack is emptied.
	 */
	public void popAllPageExceptOne(Page cls) {
		while(true) {
			Page page = currentPage();
			if(page != null) {
				// stop at the first page of the same class as the one to keep
				if(cls == null || !page.getClass().equals(cls.getClass())){
					popPage(page);
				} else
					break;
			} else 
				break;
		}
	}

	public Page currentPage() {
		return mGroupStack.isEmpty() ? null : mGroupStack.peek();
	}
}
