@package@

/**
 * @class@
 *
 * Created on @date@ by @user@
 */
public class @class@ {

	public @class@() {
	}
}
