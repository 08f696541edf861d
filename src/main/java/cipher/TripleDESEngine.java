package cipher;

/**
 * TripleDES (DESede) 블록 암호 엔진 (spongycastle DESedeEngine).
 */
public class TripleDESEngine extends EngineAdapter {

	public TripleDESEngine() {
		super(new org.spongycastle.crypto.engines.DESedeEngine(), "TripleDES");
	}
}
