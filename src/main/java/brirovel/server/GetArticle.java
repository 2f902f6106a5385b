package brirovel.server;

import com.calvomex.brirovel.MachineArticleInAssignment;

/**
 * Downloads article data the way GetMachine downloads machines, and hands the body, or an
 * {"Error": true, "Message": ...} object, to onFinishGetArticle.
 */
public class GetArticle extends GetMachine {

	private MachineArticleInAssignment newCaller = null;

	public GetArticle(MachineArticleInAssignment caller) {
		super(caller);
		this.newCaller = caller;
	}

	@Override
	protected void onPostExecute(String result) {
		newCaller.onFinishGetArticle(result);
	}
}
