package cipher;

/**
 * SEED 블록 암호 엔진 (spongycastle SEEDEngine).
 */
public class SEEDEngine extends EngineAdapter {

	public SEEDEngine() {
		super(new org.spongycastle.crypto.engines.SEEDEngine(), "SEED");
	}
}
