package jp.co.gartalin.moreNOTE_4_0.data;

@SuppressWarnings("serial")
public class PdfProgressException extends RuntimeException {
}
