/*
 * Serializable city record carrying a code, names, a cinema count and a list of Cinema objects,
 * plus two mutable fields: a first character and an expanded flag. Identity rests on the city code
 * alone, because equals and hashCode read only CITY_CD, so two instances with the same code but
 * different names are equal. The class also serves as its own Comparator, ordering cities by
 * English name.
 */
package com.braroza.cn.movie.common.bean;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

/**
 * City.
 * 
 */
public class City implements Serializable, Comparator<City> {

	private static final long serialVersionUID = 3386822228539166238L;
	
	private String CITY_CD;

    private String CITY_NM;

	private String CINEMACOUNT;
	
	private String CITY_EN_NM;
	
	private String firstChar;

	private boolean isExpanded;
	
    private List<Cinema> CINEMALIST;

    public City() {}
    public City(String cityCode,String cityName){
    	CITY_CD = cityCode;
    	CITY_NM = cityName;
    }

    /**
     * Returns the CINEMACOUNT.
     * 
     * @return the cINEMACOUNT.
     */
    public String getCINEMACOUNT() {
        return CINEMACOUNT;
    }

    /**
     * Returns the CINEMALIST.
     * 
     * @return the cINEMALIST.
     */
    public List<Cinema> getCINEMALIST() {
        return CINEMALIST;
    }

    /**
     * Returns the CITY_CD.
     * 
     * @return the cITY_CD.
     */
    public String getCITY_CD() {
        return CITY_CD;
    }

    /**
     * Returns the CITY_NM.
     * 
     * @return the cITY_NM.
     */
    public String getCITY_NM() {
        return CITY_NM;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash is 31 plus the code's hash, or 31 for a null code, which matches equals so
        // cities work as HashMap keys.
        result = prime * result + ((CITY_CD == null) ? 0 : CITY_CD.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof City))
            return false;
        City other = (City) obj;
        // A null code equals only another null code; new City("10","A") equals new City("10","B").
        if (getCITY_CD() == null) {
            if (other.getCITY_CD() != null)
                return false;
        } else if (!getCITY_CD().equals(other.CITY_CD))
            return false;
        return true;
    }
    
    @Override
    public String toString() {
    	return this.CITY_NM;
    }
    
    public String getCITY_EN_NM() {
    	return CITY_EN_NM;
    }
    
    public String getFirstChar() {
    	return firstChar;
    }
    public void setFirstChar(String firstChar) {
    	this.firstChar = firstChar;
    }
    
    @Override
    public int compare(City city1, City city2) {
    	// Ignores this instance. Both English names must be non-null or compareTo throws
    	// NullPointerException, and the ordering is case-sensitive, so "beijing" sorts after
    	// "Shanghai" because 'b' (98) exceeds 'S' (83).
    	return city1.getCITY_EN_NM().compareTo(city2.getCITY_EN_NM());
    }

    public boolean isExpanded() {
    	return isExpanded;
    }
    public void setExpanded(boolean isExpanded) {
    	this.isExpanded = isExpanded;
    }
}
