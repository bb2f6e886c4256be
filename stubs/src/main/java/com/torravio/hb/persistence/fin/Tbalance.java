// Stand-in for the platform's class com.torravio.hb.persistence.fin.Tbalance.
package com.torravio.hb.persistence.fin;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/** A balance of an account by category and balance group (table tsaldos). */
@Entity
@Table(name = "tsaldos")
public class Tbalance implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TbalanceKey pk;
	private String csubsistema;
	private String cgrupoproducto;
	private String cproducto;
	private String ctipobanca;
	private String codigocontable;
	private String codigocontable_contraparte;
	private String cestatuscuenta;
	private String ctiposaldocategoria;
	private String principal;
	private Date fdesde;
	private Date finicio;
	private Date fvencimiento;
	private Date fcontabledesde;
	private BigDecimal saldomonedacuenta;
	private BigDecimal saldomonedaoficial;
	private BigDecimal provisiondia;
	private BigDecimal provisiondiaoficial;
	private BigDecimal ajusteinteres;
	private BigDecimal ajusteinteresoficial;
	private BigDecimal montodescargaprovision;
	private BigDecimal montodescargaprovisionoficial;
	private BigDecimal saldoplanilla;

	public Tbalance() {
	}

	/** Returns a copy of this balance with a copy of its key. */
	public Object cloneMe() {
		try {
			Tbalance copy = (Tbalance) super.clone();
			if (pk != null) {
				copy.pk = new TbalanceKey(pk.getCcuenta(), pk.getFhasta(), pk.getParticion(), pk.getCategoria(),
						pk.getSubcuenta(), pk.getSsubcuenta(), pk.getCgrupobalance(), pk.getCsucursal(),
						pk.getCoficina(), pk.getCmoneda_cuenta(), pk.getCpersona_compania());
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public TbalanceKey getPk() { return pk; }
	public void setPk(TbalanceKey pk) { this.pk = pk; }
	public String getCsubsistema() { return csubsistema; }
	public void setCsubsistema(String csubsistema) { this.csubsistema = csubsistema; }
	public void setCgrupoproducto(String cgrupoproducto) { this.cgrupoproducto = cgrupoproducto; }
	public void setCproducto(String cproducto) { this.cproducto = cproducto; }
	public void setCtipobanca(String ctipobanca) { this.ctipobanca = ctipobanca; }
	public void setCodigocontable(String codigocontable) { this.codigocontable = codigocontable; }
	public String getCodigocontable_contraparte() { return codigocontable_contraparte; }
	public void setCodigocontable_contraparte(String codigocontable_contraparte) { this.codigocontable_contraparte = codigocontable_contraparte; }
	public String getCestatuscuenta() { return cestatuscuenta; }
	public void setCestatuscuenta(String cestatuscuenta) { this.cestatuscuenta = cestatuscuenta; }
	public String getCtiposaldocategoria() { return ctiposaldocategoria; }
	public void setCtiposaldocategoria(String ctiposaldocategoria) { this.ctiposaldocategoria = ctiposaldocategoria; }
	public String getPrincipal() { return principal; }
	public void setPrincipal(String principal) { this.principal = principal; }
	public Date getFdesde() { return fdesde; }
	public void setFdesde(Date fdesde) { this.fdesde = fdesde; }
	public Date getFinicio() { return finicio; }
	public void setFinicio(Date finicio) { this.finicio = finicio; }
	public Date getFvencimiento() { return fvencimiento; }
	public void setFvencimiento(Date fvencimiento) { this.fvencimiento = fvencimiento; }
	public Date getFcontabledesde() { return fcontabledesde; }
	public void setFcontabledesde(Date fcontabledesde) { this.fcontabledesde = fcontabledesde; }
	public BigDecimal getSaldomonedacuenta() { return saldomonedacuenta; }
	public void setSaldomonedacuenta(BigDecimal saldomonedacuenta) { this.saldomonedacuenta = saldomonedacuenta; }
	public BigDecimal getSaldomonedaoficial() { return saldomonedaoficial; }
	public void setSaldomonedaoficial(BigDecimal saldomonedaoficial) { this.saldomonedaoficial = saldomonedaoficial; }
	public BigDecimal getProvisiondia() { return provisiondia; }
	public void setProvisiondia(BigDecimal provisiondia) { this.provisiondia = provisiondia; }
	public BigDecimal getProvisiondiaoficial() { return provisiondiaoficial; }
	public void setProvisiondiaoficial(BigDecimal provisiondiaoficial) { this.provisiondiaoficial = provisiondiaoficial; }
	public BigDecimal getAjusteinteres() { return ajusteinteres; }
	public void setAjusteinteres(BigDecimal ajusteinteres) { this.ajusteinteres = ajusteinteres; }
	public BigDecimal getAjusteinteresoficial() { return ajusteinteresoficial; }
	public void setAjusteinteresoficial(BigDecimal ajusteinteresoficial) { this.ajusteinteresoficial = ajusteinteresoficial; }
	public BigDecimal getMontodescargaprovision() { return montodescargaprovision; }
	public void setMontodescargaprovision(BigDecimal montodescargaprovision) { this.montodescargaprovision = montodescargaprovision; }
	public BigDecimal getMontodescargaprovisionoficial() { return montodescargaprovisionoficial; }
	public void setMontodescargaprovisionoficial(BigDecimal montodescargaprovisionoficial) { this.montodescargaprovisionoficial = montodescargaprovisionoficial; }
	public BigDecimal getSaldoplanilla() { return saldoplanilla; }
	public void setSaldoplanilla(BigDecimal saldoplanilla) { this.saldoplanilla = saldoplanilla; }
}
