@package@

import java.util.Properties;
import javax.naming.Context;
import javax.naming.InitialContext;

public class @prefix@Client {

	public static void main(String[] args) throws Exception {
		Properties env = new Properties();
		env.put(Context.PROVIDER_URL, "jbrmi://@server@:@port@");
		Context ctx = new InitialContext(env);
		@prefix@Home home = (@prefix@Home) ctx.lookup("@ejbjndiname@");
@createmethods@
@methodsimpl@
	}
}
