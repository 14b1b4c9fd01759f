package jp.co.gartalin.moreNOTE_4_0.data;

public class ViewerFailure extends RuntimeException {

	public ViewerFailure() {
		super();
	}
}
