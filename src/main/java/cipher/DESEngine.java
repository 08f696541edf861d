package cipher;

/**
 * DES 블록 암호 엔진 (spongycastle DESEngine).
 */
public class DESEngine extends EngineAdapter {

	public DESEngine() {
		super(new org.spongycastle.crypto.engines.DESEngine(), "DES");
	}
}
