package flc.ast.fragment;

public class RefreshCallback implements com.zenbetro.horizontalrefreshlayout.a{
    public final SentenceFragment sentenceFragment;

    public RefreshCallback(SentenceFragment sentenceFragment) {
        this.sentenceFragment = sentenceFragment;
    }


}
