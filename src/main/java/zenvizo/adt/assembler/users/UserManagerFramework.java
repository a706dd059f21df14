package zenvizo.adt.assembler.users;

public class UserManagerFramework
{
	public static void main(String[] args) {
		throw new UnsupportedOperationException("not written yet");
	}
}
