/*
 * Plain holder for one question: its text, five options, the answer letter, category and topic,
 * with a setter named after each String field; soruAdapter fills it through the setters, and
 * soruGönder reads the fields directly, including kategoriID, which has no setter.
 */
package Classlar;

public class soru
{
	public String soruCümlesi, cevapA,cevapB,cevapC,cevapD,cevapE,cevap,kategori,konu;
	
	public int kategoriID;
	public void soruCümlesi(String soruCümlesi)
	{
		this.soruCümlesi=soruCümlesi;
	}
	public void cevapA(String cevapA)
	{
		this.cevapA=cevapA;
	}
	public void cevapB(String cevapB)
	{
		this.cevapB=cevapB;
	}
	public void cevapC(String cevapC)
	{
		this.cevapC=cevapC;
	}
	public void cevapD(String cevapD)
	{
		this.cevapD=cevapD;
	}
	public void cevapE(String cevapE)
	{
		this.cevapE=cevapE;
	}
	public void kategori(String kategori)
	{
		this.kategori=kategori;
	}
	public void konu(String konu)
	{
		this.konu=konu;
	}
	public void cevap(String cevap)
	{
		this.cevap=cevap;
	}
	
}
